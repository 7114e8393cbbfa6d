/*
 * Callback for a view that gets the result of acknowledging a work order.
 */
package com.jaltatec.android.staples.rs.viewmangers;

import com.jaltatec.android.staples.bl.managers.ViewBaseManager;
import com.jaltatec.android.staples.models.workorder.acknowledge.WorkOrderAckUpdateResult;

public interface WOBriefViewManager extends ViewBaseManager{
    void workOrderACKUpdate(WorkOrderAckUpdateResult data);
}
