/*
 * Declares two void operations, one with no input and one taking a WorkOrderPropertyEditParam.
 */
package com.jaltatec.android.staples.bl.managers;

import com.jaltatec.android.staples.models.workorder.WorkOrderPropertyEditParam;

public interface CloseManager {
	public void workOrderCloseReason();
	public void workOrderCloseUpdate(WorkOrderPropertyEditParam workOrderPropertyEditParam);
}
