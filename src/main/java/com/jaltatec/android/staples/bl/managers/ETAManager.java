/*
 * Declares one void operation taking WorkOrderPropertyEditParam, the type CloseManager and
 * NTEManager also use.
 */
package com.jaltatec.android.staples.bl.managers;

import com.jaltatec.android.staples.models.workorder.WorkOrderPropertyEditParam;

public interface ETAManager {
	public void workOrderETAUpdate(WorkOrderPropertyEditParam workOrderPropertyEditParam);
}
