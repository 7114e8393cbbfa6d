/*
 * Models the outer object of a close update response: the top-level "WorkOrderCloseUpdateResult"
 * key becomes a WorkOrderCloseUpdateResult, and callers read that nested payload through
 * getWorkOrderCloseUpdateResult.
 */
package com.jaltatec.android.staples.models.workorder.close;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetWorkOrderCloseUpdateResult implements Serializable{

    /**
     * The key must match the JSON exactly, including capitals; when it is missing Gson leaves this
     * null.
     */
    @SerializedName("WorkOrderCloseUpdateResult")
    @Expose
    private WorkOrderCloseUpdateResult workOrderCloseUpdateResult;

    /**
     * @return The workOrderCloseUpdateResult
     */
    public WorkOrderCloseUpdateResult getWorkOrderCloseUpdateResult() {
        return workOrderCloseUpdateResult;
    }

    /**
     * @param workOrderCloseUpdateResult The WorkOrderCloseUpdateResult
     */
    public void setWorkOrderCloseUpdateResult(WorkOrderCloseUpdateResult workOrderCloseUpdateResult) {
        this.workOrderCloseUpdateResult = workOrderCloseUpdateResult;
    }

    /**
     * The nested object is printed by its own toString, or as the text null when the key was
     * absent.
     */
    @Override
    public String toString() {
        return "GetWorkOrderCloseUpdateResult{" +
                "workOrderCloseUpdateResult=" + workOrderCloseUpdateResult +
                '}';
    }
}
