/*
 * Gson model of the close reason answer: the inherited server message and the entries under
 * "reason_list", each a ReasonList holding one reason text.
 */
package com.jaltatec.android.staples.models.workorder.close;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltatec.android.staples.models.BaseModel;

import java.io.Serializable;
import java.util.List;

public class CloseReasonResult extends BaseModel implements Serializable {

    /**
     * Gson fills this with an ArrayList; WorkOrderCloseFragment inserts a placeholder row at 0.
     */
    @SerializedName("reason_list")
    @Expose
    private List<ReasonList> reasonList;

    public List<ReasonList> getReasonList() {
        return reasonList;
    }

    /**
     * Reads the message through getMessage, since BaseModel keeps that field private.
     */
    @Override
    public String toString() {
        return "CloseReasonResult{" +
                "message='" + getMessage() + '\'' +
                ", reasonList=" + reasonList +
                '}';
    }
}
