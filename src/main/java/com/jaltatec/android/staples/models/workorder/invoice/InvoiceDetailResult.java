/*
 * Holds one invoice record as Gson reads it from the object under GetInvoiceDetailResult's
 * "InvoiceDetailResult" key, one field per JSON key named in each @SerializedName. Every value
 * except woinvId is kept as raw text, so amounts, taxes, dates and flags reach callers unparsed
 * and any conversion happens elsewhere. Gson sets the fields directly, so the getters and setters
 * serve only callers, and the JSON mapping changes only when the annotations change. Keys absent
 * from the response leave their fields null, and toString prints all twenty fields as one string.
 */
package com.jaltatec.android.staples.models.workorder.invoice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvoiceDetailResult implements Serializable {

    @SerializedName("car_num")
    @Expose
    private String carNum;
    @SerializedName("class_assets")
    @Expose
    private String classAssets;
    @SerializedName("consolidated_invoice")
    @Expose
    private String consolidatedInvoice;
    /**
     * The date arrives and stays as text in whatever format the server sends; nothing here parses
     * or checks it.
     */
    @SerializedName("date_entered")
    @Expose
    private String dateEntered;
    /**
     * The tax fields gst, hst, pst and qst are Strings, and Gson's string adapter accepts a JSON
     * number too, so 7.5 and "7.5" both end up as the text "7.5".
     */
    @SerializedName("gst")
    @Expose
    private String gst;
    @SerializedName("hst")
    @Expose
    private String hst;
    /**
     * The only camelCase key in the set, and its accessors are getiNotes and setiNotes with a
     * lowercase i; renaming them changes nothing in parsing because Gson works through the field.
     */
    @SerializedName("iNotes")
    @Expose
    private String iNotes;
    /**
     * Kept as a String rather than Boolean: a JSON true arrives as the text "true", so any test of
     * it is a string comparison by the caller.
     */
    @SerializedName("inv_validated")
    @Expose
    private String invValidated;
    @SerializedName("inv_validated_date")
    @Expose
    private String invValidatedDate;
    /**
     * Amounts stay text; a caller doing arithmetic must parse them, and Double.parseDouble on a
     * null, empty or non-numeric value throws instead of giving zero.
     */
    @SerializedName("invoice_amt")
    @Expose
    private String invoiceAmt;
    @SerializedName("invoice_credit")
    @Expose
    private String invoiceCredit;
    @SerializedName("invoice_num")
    @Expose
    private String invoiceNum;
    /**
     * Filled only if the JSON carries a "message" key; otherwise null.
     */
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("order_type")
    @Expose
    private String orderType;
    @SerializedName("pst")
    @Expose
    private String pst;
    @SerializedName("qst")
    @Expose
    private String qst;
    @SerializedName("shipping_freight")
    @Expose
    private String shippingFreight;
    /**
     * The only numeric field, boxed so an absent key gives null; unboxing that null into an int
     * throws NullPointerException. Gson accepts 42 or "42", but 42.5 or 3000000000 make parsing
     * fail with JsonSyntaxException.
     */
    @SerializedName("woinv_id")
    @Expose
    private Integer woinvId;
    /**
     * "work_order" and "work_orderID" are two separate keys differing only in the suffix, mapped
     * to workOrder and workOrderId; swapping the annotations would silently swap the values.
     */
    @SerializedName("work_order")
    @Expose
    private String workOrder;
    @SerializedName("work_orderID")
    @Expose
    private String workOrderId;

    /**
     * @return The carNum
     */
    public String getCarNum() {
        return carNum;
    }

    /**
     * @param carNum The car_num
     */
    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    /**
     * @return The classAssets
     */
    public String getClassAssets() {
        return classAssets;
    }

    /**
     * @param classAssets The class_assets
     */
    public void setClassAssets(String classAssets) {
        this.classAssets = classAssets;
    }

    /**
     * @return The consolidatedInvoice
     */
    public String getConsolidatedInvoice() {
        return consolidatedInvoice;
    }

    /**
     * @param consolidatedInvoice The consolidated_invoice
     */
    public void setConsolidatedInvoice(String consolidatedInvoice) {
        this.consolidatedInvoice = consolidatedInvoice;
    }

    /**
     * @return The dateEntered
     */
    public String getDateEntered() {
        return dateEntered;
    }

    /**
     * @param dateEntered The date_entered
     */
    public void setDateEntered(String dateEntered) {
        this.dateEntered = dateEntered;
    }

    /**
     * @return The gst
     */
    public String getGst() {
        return gst;
    }

    /**
     * @param gst The gst
     */
    public void setGst(String gst) {
        this.gst = gst;
    }

    /**
     * @return The hst
     */
    public String getHst() {
        return hst;
    }

    /**
     * @param hst The hst
     */
    public void setHst(String hst) {
        this.hst = hst;
    }

    /**
     * @return The iNotes
     */
    public String getiNotes() {
        return iNotes;
    }

    /**
     * @param iNotes The iNotes
     */
    public void setiNotes(String iNotes) {
        this.iNotes = iNotes;
    }

    /**
     * @return The invValidated
     */
    public String getInvValidated() {
        return invValidated;
    }

    /**
     * @param invValidated The inv_validated
     */
    public void setInvValidated(String invValidated) {
        this.invValidated = invValidated;
    }

    /**
     * @return The invValidatedDate
     */
    public String getInvValidatedDate() {
        return invValidatedDate;
    }

    /**
     * @param invValidatedDate The inv_validated_date
     */
    public void setInvValidatedDate(String invValidatedDate) {
        this.invValidatedDate = invValidatedDate;
    }

    /**
     * @return The invoiceAmt
     */
    public String getInvoiceAmt() {
        return invoiceAmt;
    }

    /**
     * @param invoiceAmt The invoice_amt
     */
    public void setInvoiceAmt(String invoiceAmt) {
        this.invoiceAmt = invoiceAmt;
    }

    /**
     * @return The invoiceCredit
     */
    public String getInvoiceCredit() {
        return invoiceCredit;
    }

    /**
     * @param invoiceCredit The invoice_credit
     */
    public void setInvoiceCredit(String invoiceCredit) {
        this.invoiceCredit = invoiceCredit;
    }

    /**
     * @return The invoiceNum
     */
    public String getInvoiceNum() {
        return invoiceNum;
    }

    /**
     * @param invoiceNum The invoice_num
     */
    public void setInvoiceNum(String invoiceNum) {
        this.invoiceNum = invoiceNum;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return The orderType
     */
    public String getOrderType() {
        return orderType;
    }

    /**
     * @param orderType The order_type
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * @return The pst
     */
    public String getPst() {
        return pst;
    }

    /**
     * @param pst The pst
     */
    public void setPst(String pst) {
        this.pst = pst;
    }

    /**
     * @return The qst
     */
    public String getQst() {
        return qst;
    }

    /**
     * @param qst The qst
     */
    public void setQst(String qst) {
        this.qst = qst;
    }

    /**
     * @return The shippingFreight
     */
    public String getShippingFreight() {
        return shippingFreight;
    }

    /**
     * @param shippingFreight The shipping_freight
     */
    public void setShippingFreight(String shippingFreight) {
        this.shippingFreight = shippingFreight;
    }

    /**
     * @return The woinvId
     */
    public Integer getWoinvId() {
        return woinvId;
    }

    /**
     * @param woinvId The woinv_id
     */
    public void setWoinvId(Integer woinvId) {
        this.woinvId = woinvId;
    }

    /**
     * @return The workOrder
     */
    public String getWorkOrder() {
        return workOrder;
    }

    /**
     * @param workOrder The work_order
     */
    public void setWorkOrder(String workOrder) {
        this.workOrder = workOrder;
    }

    /**
     * @return The workOrderId
     */
    public String getWorkOrderId() {
        return workOrderId;
    }

    /**
     * @param workOrderId The work_orderID
     */
    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
    }

    /**
     * String fields are wrapped in single quotes, so a null carNum prints carNum='null',
     * indistinguishable from the literal text "null"; woinvId is unquoted, e.g. woinvId=42 or
     * woinvId=null.
     */
    @Override
    public String toString() {
        return "InvoiceDetailResult{" +
                "carNum='" + carNum + '\'' +
                ", classAssets='" + classAssets + '\'' +
                ", consolidatedInvoice='" + consolidatedInvoice + '\'' +
                ", dateEntered='" + dateEntered + '\'' +
                ", gst='" + gst + '\'' +
                ", hst='" + hst + '\'' +
                ", iNotes='" + iNotes + '\'' +
                ", invValidated='" + invValidated + '\'' +
                ", invValidatedDate='" + invValidatedDate + '\'' +
                ", invoiceAmt='" + invoiceAmt + '\'' +
                ", invoiceCredit='" + invoiceCredit + '\'' +
                ", invoiceNum='" + invoiceNum + '\'' +
                ", message='" + message + '\'' +
                ", orderType='" + orderType + '\'' +
                ", pst='" + pst + '\'' +
                ", qst='" + qst + '\'' +
                ", shippingFreight='" + shippingFreight + '\'' +
                ", woinvId=" + woinvId +
                ", workOrder='" + workOrder + '\'' +
                ", workOrderId='" + workOrderId + '\'' +
                '}';
    }
}
