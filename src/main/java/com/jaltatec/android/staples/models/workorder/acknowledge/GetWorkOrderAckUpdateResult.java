/*
 * Models the outer JSON object of an acknowledgement update response: Gson reads the top-level
 * "WorkOrderAckUpdateResult" key into a WorkOrderAckUpdateResult, and callers reach that payload
 * through getWorkOrderAckUpdateResult once parsing ends.
 */
package com.jaltatec.android.staples.models.workorder.acknowledge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetWorkOrderAckUpdateResult implements Serializable {
    /**
     * Gson matches this key case-sensitively, so if a response spells it another way or leaves it
     * out, the field stays null and the getter returns null.
     */
    @SerializedName("WorkOrderAckUpdateResult")
    @Expose
    private WorkOrderAckUpdateResult workOrderAckUpdateResult;

    /**
     * @return The workOrderAckUpdateResult
     */
    public WorkOrderAckUpdateResult getWorkOrderAckUpdateResult() {
        return workOrderAckUpdateResult;
    }

    /**
     * @param workOrderAckUpdateResult The WorkOrderAckUpdateResult
     */
    public void setWorkOrderAckUpdateResult(WorkOrderAckUpdateResult workOrderAckUpdateResult) {
        this.workOrderAckUpdateResult = workOrderAckUpdateResult;
    }

    @Override
    public String toString() {
        return "GetWorkOrderAckUpdateResult{" +
                "workOrderAckUpdateResult=" + workOrderAckUpdateResult +
                '}';
    }
}
