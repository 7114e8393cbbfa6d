/*
 * One close reason, read by Gson or built in code; its text is its only field.
 */
package com.jaltatec.android.staples.models.workorder.close;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One close reason. The key "close_reason" is the same as in WorkOrderDetailResult.
 */
public class ReasonList implements Serializable {

    @SerializedName("close_reason")
    @Expose
    private String closeReason;

    /**
     * Gson uses this no-arg constructor when it reads the JSON.
     */
    public ReasonList() {
    }

    /**
     * Builds an entry in code from a text rather than from JSON.
     */
    public ReasonList(String closeReason) {
        this.closeReason = closeReason;
    }

    public String getCloseReason() {
        return closeReason;
    }

    @Override
    public String toString() {
        return "ReasonList{" +
                "closeReason='" + closeReason + '\'' +
                '}';
    }
}
