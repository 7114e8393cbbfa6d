/*
 * Unwraps a close-reason response: Gson maps the top-level "CloseReasonResult" key into one
 * CloseReasonResult object held here, which callers fetch through the getter after
 * deserialization.
 */
package com.jaltatec.android.staples.models.workorder.close;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCloseReasonResult implements Serializable{

    /**
     * A response without this exact key leaves the field null, so the getter's result needs a null
     * check before use.
     */
    @SerializedName("CloseReasonResult")
    @Expose
    private CloseReasonResult closeReasonResult;

    /**
     * @return The closeReasonResult
     */
    public CloseReasonResult getCloseReasonResult() {
        return closeReasonResult;
    }

    /**
     * @param closeReasonResult The CloseReasonResult
     */
    public void setCloseReasonResult(CloseReasonResult closeReasonResult) {
        this.closeReasonResult = closeReasonResult;
    }

    @Override
    public String toString() {
        return "GetCloseReasonResult{" +
                "closeReasonResult=" + closeReasonResult +
                '}';
    }
}
