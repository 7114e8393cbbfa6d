/*
 * Declares three void operations: one with no input, one taking a WorkOrderParam and one taking a
 * WorkOrder; none returns a value.
 */
package com.jaltatec.android.staples.bl.managers;

import com.jaltatec.android.staples.models.workorder.WorkOrder;
import com.jaltatec.android.staples.models.workorder.WorkOrderParam;

public interface DashboardManager {
	public void getDashboardDetail();
	public void getWorkOrderSearchResult(WorkOrderParam workOrderParam);
	public void getWorkOrderDetails(WorkOrder workOrder);
}
