/*
 * Wraps the response to a vendor comments update: Gson maps the top-level
 * "WorkOrderVendorCommentsUpdateResult" key into the nested payload object, which callers read
 * through the getter once parsing is done.
 */
package com.jaltatec.android.staples.models.workorder.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetWorkOrderVendorCommentsUpdateResult implements Serializable{

    /**
     * The nested type does not itself declare Serializable, so Java serialization of this wrapper
     * succeeds only when BaseModel is Serializable or this field is null.
     */
    @SerializedName("WorkOrderVendorCommentsUpdateResult")
    @Expose
    private WorkOrderVendorCommentsUpdateResult workOrderVendorCommentsUpdateResult;

    /**
     * @return The workOrderVendorCommentsUpdateResult
     */
    public WorkOrderVendorCommentsUpdateResult getWorkOrderVendorCommentsUpdateResult() {
        return workOrderVendorCommentsUpdateResult;
    }

    /**
     * @param workOrderVendorCommentsUpdateResult The WorkOrderVendorCommentsUpdateResult
     */
    public void setWorkOrderVendorCommentsUpdateResult(WorkOrderVendorCommentsUpdateResult workOrderVendorCommentsUpdateResult) {
        this.workOrderVendorCommentsUpdateResult = workOrderVendorCommentsUpdateResult;
    }

    @Override
    public String toString() {
        return "GetWorkOrderVendorCommentsUpdateResult{" +
                "workOrderVendorCommentsUpdateResult=" + workOrderVendorCommentsUpdateResult +
                '}';
    }
}
