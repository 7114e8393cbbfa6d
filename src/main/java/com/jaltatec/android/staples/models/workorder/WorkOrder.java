/*
 * Maps one work order from JSON onto four fields, using the keys given in @SerializedName, and
 * prints them with toString. The getters and setters give plain access with no checks.
 */
package com.jaltatec.android.staples.models.workorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WorkOrder implements Serializable {
    /**
     * Boxed Integer, so a missing or null work_order_id leaves it null rather than zero, and
     * unboxing that null throws.
     */
    @SerializedName("work_order_id")
    @Expose
    private Integer workOrderId;
    @SerializedName("skey")
    @Expose
    private String skey;
    @SerializedName("rdat")
    @Expose
    private String rdat;
    /**
     * rpo also appears in WorkOrderDetailResult under the same key.
     */
    @SerializedName("rpo")
    @Expose
    private String rpo;

    @Override
    public String toString() {
        return "WorkOrder{" +
                "workOrderId=" + workOrderId +
                ", skey='" + skey + '\'' +
                ", rdat='" + rdat + '\'' +
                ", rpo='" + rpo + '\'' +
                '}';
    }

    public Integer getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(Integer workOrderId) {
        this.workOrderId = workOrderId;
    }

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getRdat() {
        return rdat;
    }

    public void setRdat(String rdat) {
        this.rdat = rdat;
    }

    public String getRpo() {
        return rpo;
    }

    public void setRpo(String rpo) {
        this.rpo = rpo;
    }
}
