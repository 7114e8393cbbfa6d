/*
 * Wraps a response whose "WorkOrderSearchResult" key holds one value that Gson maps to a plain
 * String, with no further parsing in this class.
 */
package com.jaltatec.android.staples.models.workorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetWorkOrderSearchResult implements Serializable {
    /**
     * Null when the key is missing; any structure inside the text is left for the caller to read.
     */
    @SerializedName("WorkOrderSearchResult")
    @Expose
    private String workOrderSearchResult;

    @Override
    public String toString() {
        return "GetWorkOrderSearchResult{" +
                "workOrderSearchResult='" + workOrderSearchResult + '\'' +
                '}';
    }

    public String getWorkOrderSearchResult() {
        return workOrderSearchResult;
    }

    public void setWorkOrderSearchResult(String workOrderSearchResult) {
        this.workOrderSearchResult = workOrderSearchResult;
    }
}
