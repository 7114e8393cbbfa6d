/*
 * Wraps the JSON object found under the key "WorkOrderDetailResult", so Gson can map a whole
 * response onto one WorkOrderDetailResult, which callers then take out with the getter.
 */
package com.jaltatec.android.staples.models.workorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetWorkOrderDetailResult implements Serializable {
    /**
     * Stays null when the key is absent from the JSON, so check it before use.
     */
    @SerializedName("WorkOrderDetailResult")
    @Expose
    private WorkOrderDetailResult workOrderDetailResult;

    public WorkOrderDetailResult getWorkOrderDetailResult() {
        return workOrderDetailResult;
    }

    public void setWorkOrderDetailResult(WorkOrderDetailResult workOrderDetailResult) {
        this.workOrderDetailResult = workOrderDetailResult;
    }

    @Override
    public String toString() {
        return "GetWorkOrderDetailResult{" +
                "workOrderDetailResult=" + workOrderDetailResult +
                '}';
    }
}
