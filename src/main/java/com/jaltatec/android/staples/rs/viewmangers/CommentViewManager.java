/*
 * Callback for a view that gets the result of adding a new vendor comment to a work order.
 */
package com.jaltatec.android.staples.rs.viewmangers;

import com.jaltatec.android.staples.bl.managers.ViewBaseManager;
import com.jaltatec.android.staples.models.workorder.comment.WorkOrderVendorCommentsUpdateResult;

public interface CommentViewManager extends ViewBaseManager{
    void enterNewCommentResult(WorkOrderVendorCommentsUpdateResult data);
}
