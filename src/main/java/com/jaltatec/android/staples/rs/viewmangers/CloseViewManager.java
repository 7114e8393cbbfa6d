/*
 * Callbacks for the work order close flow: one gets the close update result, the other the list of
 * close reasons.
 */
package com.jaltatec.android.staples.rs.viewmangers;

import com.jaltatec.android.staples.bl.managers.ViewBaseManager;
import com.jaltatec.android.staples.models.workorder.close.CloseReasonResult;
import com.jaltatec.android.staples.models.workorder.close.WorkOrderCloseUpdateResult;

public interface CloseViewManager extends ViewBaseManager {

    void workOrderUpdate(WorkOrderCloseUpdateResult data);

    void workOrderReasons(CloseReasonResult data);
}
