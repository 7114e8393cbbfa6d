/*
 * Models the outer object of an ETA update response: Gson reads the top-level
 * "WorkOrderETAUpdateResult" key into a WorkOrderETAUpdateResult, which callers then reach through
 * getWorkOrderETAUpdateResult.
 */
package com.jaltatec.android.staples.models.workorder.eta;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetWorkOrderETAUpdateResult implements Serializable{

    /**
     * The capitalized "ETA" in the key must match the JSON exactly; a missing or differently cased
     * key leaves this null.
     */
    @SerializedName("WorkOrderETAUpdateResult")
    @Expose
    private WorkOrderETAUpdateResult workOrderETAUpdateResult;

    /**
     * @return The workOrderETAUpdateResult
     */
    public WorkOrderETAUpdateResult getWorkOrderETAUpdateResult() {
        return workOrderETAUpdateResult;
    }

    /**
     * @param workOrderETAUpdateResult The WorkOrderETAUpdateResult
     */
    public void setWorkOrderETAUpdateResult(WorkOrderETAUpdateResult workOrderETAUpdateResult) {
        this.workOrderETAUpdateResult = workOrderETAUpdateResult;
    }

    /**
     * A null payload prints as workOrderETAUpdateResult=null.
     */
    @Override
    public String toString() {
        return "GetWorkOrderETAUpdateResult{" +
                "workOrderETAUpdateResult=" + workOrderETAUpdateResult +
                '}';
    }
}
