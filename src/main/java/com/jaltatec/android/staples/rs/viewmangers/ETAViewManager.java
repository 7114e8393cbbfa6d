/*
 * Callback through which a view gets the result of a work order ETA update.
 */
package com.jaltatec.android.staples.rs.viewmangers;

import com.jaltatec.android.staples.bl.managers.ViewBaseManager;
import com.jaltatec.android.staples.models.workorder.eta.WorkOrderETAUpdateResult;

public interface ETAViewManager extends ViewBaseManager{
    void workOrderUpdate(WorkOrderETAUpdateResult data);
}
