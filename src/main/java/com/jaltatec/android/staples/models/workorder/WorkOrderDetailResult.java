/*
 * Receives the full detail of one work order from JSON, with Gson filling each field from the key
 * in its @SerializedName. Most values arrive as Strings, including dates and amounts, so any date
 * or number handling falls to the caller. Two fields are typed Object and the comments list is
 * nested. Getters and setters pass values straight through with no checks, and toString prints
 * every field declared here.
 */
package com.jaltatec.android.staples.models.workorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltatec.android.staples.models.BaseModel;
import com.jaltatec.android.staples.models.workorder.comment.Comment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseModel; toString below lists only the fields declared in this class, not any
 * inherited from BaseModel.
 */
public class WorkOrderDetailResult extends BaseModel implements Serializable{
    @SerializedName("acknowledgeDate")
    @Expose
    private String acknowledgeDate;
    /**
     * Typed Object, so Gson fills it with whatever shape the JSON holds: a String, a Double for
     * numbers, a Boolean, a map for objects, a list for arrays, or null. Cast it only after
     * checking the type.
     */
    @SerializedName("close_reason")
    @Expose
    private Object closeReason;
    @SerializedName("closedDate")
    @Expose
    private String closedDate;
    /**
     * Starts as an empty list, so a response with no comments key leaves it empty rather than
     * null; an explicit null in the JSON, or setComments(null), still makes it null.
     */
    @SerializedName("comments")
    @Expose
    private List<Comment> comments = new ArrayList<Comment>();
    @SerializedName("dateIssued")
    @Expose
    private String dateIssued;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("etaDate")
    @Expose
    private String etaDate;
    /**
     * Kept as text like nte, so it must be parsed before any arithmetic, and a non-numeric value
     * would make that parse fail.
     */
    @SerializedName("increase_amt")
    @Expose
    private String increaseAmt;
    @SerializedName("increase_reason")
    @Expose
    private String increaseReason;
    @SerializedName("increase_status")
    @Expose
    private String increaseStatus;
    /**
     * These three new_eta_date fields hold a requested date, its reason and its status; nothing
     * here links them or validates them against each other.
     */
    @SerializedName("new_eta_date_reason")
    @Expose
    private String newEtaDateReason;
    @SerializedName("new_eta_date_requested")
    @Expose
    private String newEtaDateRequested;
    @SerializedName("new_eta_date_status")
    @Expose
    private String newEtaDateStatus;
    @SerializedName("nte")
    @Expose
    private String nte;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("rcby")
    @Expose
    private String rcby;
    @SerializedName("rpo")
    @Expose
    private String rpo;
    @SerializedName("store")
    @Expose
    private String store;
    @SerializedName("vendor_rec")
    @Expose
    private String vendorRec;
    /**
     * Also typed Object, with the same runtime shapes as closeReason.
     */
    @SerializedName("vendor_rec_dt")
    @Expose
    private Object vendorRecDt;
    /**
     * A String here, while WorkOrder keeps work_order_id as an Integer; convert one side before
     * comparing the two.
     */
    @SerializedName("work_order_id")
    @Expose
    private String workOrderId;

    public String getAcknowledgeDate() {
        return acknowledgeDate;
    }

    public void setAcknowledgeDate(String acknowledgeDate) {
        this.acknowledgeDate = acknowledgeDate;
    }

    public Object getCloseReason() {
        return closeReason;
    }

    public void setCloseReason(Object closeReason) {
        this.closeReason = closeReason;
    }

    public String getClosedDate() {
        return closedDate;
    }

    public void setClosedDate(String closedDate) {
        this.closedDate = closedDate;
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes show up in this object.
     */
    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public String getDateIssued() {
        return dateIssued;
    }

    public void setDateIssued(String dateIssued) {
        this.dateIssued = dateIssued;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEtaDate() {
        return etaDate;
    }

    public void setEtaDate(String etaDate) {
        this.etaDate = etaDate;
    }

    public String getIncreaseAmt() {
        return increaseAmt;
    }

    public void setIncreaseAmt(String increaseAmt) {
        this.increaseAmt = increaseAmt;
    }

    public String getIncreaseReason() {
        return increaseReason;
    }

    public void setIncreaseReason(String increaseReason) {
        this.increaseReason = increaseReason;
    }

    public String getIncreaseStatus() {
        return increaseStatus;
    }

    public void setIncreaseStatus(String increaseStatus) {
        this.increaseStatus = increaseStatus;
    }

    public String getNewEtaDateReason() {
        return newEtaDateReason;
    }

    public void setNewEtaDateReason(String newEtaDateReason) {
        this.newEtaDateReason = newEtaDateReason;
    }

    public String getNewEtaDateRequested() {
        return newEtaDateRequested;
    }

    public void setNewEtaDateRequested(String newEtaDateRequested) {
        this.newEtaDateRequested = newEtaDateRequested;
    }

    public String getNewEtaDateStatus() {
        return newEtaDateStatus;
    }

    public void setNewEtaDateStatus(String newEtaDateStatus) {
        this.newEtaDateStatus = newEtaDateStatus;
    }

    public String getNte() {
        return nte;
    }

    public void setNte(String nte) {
        this.nte = nte;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRcby() {
        return rcby;
    }

    public void setRcby(String rcby) {
        this.rcby = rcby;
    }

    public String getRpo() {
        return rpo;
    }

    public void setRpo(String rpo) {
        this.rpo = rpo;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getVendorRec() {
        return vendorRec;
    }

    public void setVendorRec(String vendorRec) {
        this.vendorRec = vendorRec;
    }

    /**
     * Check the runtime type before casting, as with getCloseReason.
     */
    public Object getVendorRecDt() {
        return vendorRecDt;
    }

    public void setVendorRecDt(Object vendorRecDt) {
        this.vendorRecDt = vendorRecDt;
    }

    public String getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
    }

    /**
     * Concatenates every field for logging; the Object fields and the comments list print through
     * their own toString, and nulls appear as the word null.
     */
    @Override
    public String toString() {
        return "WorkOrderDetailResult{" +
                "acknowledgeDate='" + acknowledgeDate + '\'' +
                ", closeReason=" + closeReason +
                ", closedDate='" + closedDate + '\'' +
                ", comments=" + comments +
                ", dateIssued='" + dateIssued + '\'' +
                ", description='" + description + '\'' +
                ", etaDate='" + etaDate + '\'' +
                ", increaseAmt='" + increaseAmt + '\'' +
                ", increaseReason='" + increaseReason + '\'' +
                ", increaseStatus='" + increaseStatus + '\'' +
                ", newEtaDateReason='" + newEtaDateReason + '\'' +
                ", newEtaDateRequested='" + newEtaDateRequested + '\'' +
                ", newEtaDateStatus='" + newEtaDateStatus + '\'' +
                ", nte='" + nte + '\'' +
                ", phone='" + phone + '\'' +
                ", rcby='" + rcby + '\'' +
                ", rpo='" + rpo + '\'' +
                ", store='" + store + '\'' +
                ", vendorRec='" + vendorRec + '\'' +
                ", vendorRecDt=" + vendorRecDt +
                ", workOrderId='" + workOrderId + '\'' +
                '}';
    }
}
