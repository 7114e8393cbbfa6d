/*
 * Declares one void operation that takes a WorkOrderDetailResult rather than a parameter model.
 */
package com.jaltatec.android.staples.bl.managers;

import com.jaltatec.android.staples.models.workorder.WorkOrderDetailResult;

public interface WOBriefManager {
	public void getWorkOrderAckUpdate(WorkOrderDetailResult workOrderDetailResult);
}
