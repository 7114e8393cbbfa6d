/*
 * Implemented by WorkOrderNTEFragment, which passes itself to NTEPresenter and gets the update
 * result in workOrderUpdate.
 */
package com.jaltatec.android.staples.rs.viewmangers;

import com.jaltatec.android.staples.bl.managers.ViewBaseManager;
import com.jaltatec.android.staples.models.workorder.nte.WorkOrderNTEUpdateResult;

public interface NTEViewManager extends ViewBaseManager{

    void workOrderUpdate(WorkOrderNTEUpdateResult data);
}
