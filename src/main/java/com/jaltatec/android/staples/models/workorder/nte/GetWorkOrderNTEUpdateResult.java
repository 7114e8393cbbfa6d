/*
 * Holds one WorkOrderNTEUpdateResult under the JSON key "WorkOrderNTEUpdateResult", so Gson can
 * map a response envelope onto this object. The getter and setter only read and write that field,
 * and toString embeds the nested object's own toString.
 */
package com.jaltatec.android.staples.models.workorder.nte;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetWorkOrderNTEUpdateResult implements Serializable {
    /**
     * Gson reads and writes this field under the exact key named here, whatever the Java field is
     * called.
     */
    @SerializedName("WorkOrderNTEUpdateResult")
    @Expose
    private WorkOrderNTEUpdateResult workOrderNTEUpdateResult;

    /**
     * 
     * @return
     *     The workOrderNTEUpdateResult
     */
    public WorkOrderNTEUpdateResult getWorkOrderNTEUpdateResult() {
        return workOrderNTEUpdateResult;
    }

    /**
     * 
     * @param workOrderNTEUpdateResult
     *     The WorkOrderNTEUpdateResult
     */
    public void setWorkOrderNTEUpdateResult(WorkOrderNTEUpdateResult workOrderNTEUpdateResult) {
        this.workOrderNTEUpdateResult = workOrderNTEUpdateResult;
    }

    @Override
    public String toString() {
        return "GetWorkOrderNTEUpdateResult{" +
                "workOrderNTEUpdateResult=" + workOrderNTEUpdateResult +
                '}';
    }
}
