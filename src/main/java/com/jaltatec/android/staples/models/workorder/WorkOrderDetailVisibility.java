/*
 * Carries twelve Boolean flags as one Serializable object: eight whose names end in TextView and
 * four whose names start with request. The constructor sets all twelve at once, setters change any
 * one of them later, and toString prints them all. Nothing here reads the flags or enforces any
 * combination of them.
 */
package com.jaltatec.android.staples.models.workorder;

import java.io.Serializable;

public class WorkOrderDetailVisibility implements Serializable {

    /**
     * Boxed Booleans, so each flag can be null as well as true or false; code that unboxes one
     * with if (getX()) throws NullPointerException on null.
     */
    private Boolean rpoTextView;
    private Boolean storeTextView;
    private Boolean phoneTextView;
    private Boolean dateIssuedTextView;
    private Boolean nteTextView;
    private Boolean etaDateTextView;
    private Boolean ackDateTextView;
    private Boolean closeDateTextView;
    /**
     * The four request flags are independent of the TextView flags, and both sets may be true at
     * once.
     */
    private Boolean requestIncrease;
    private Boolean requestChange;
    private Boolean requestAcknowledge;
    private Boolean requestClose;

    /**
     * Takes twelve arguments of the same type in field order, so swapping two still compiles and
     * mixes up the flags. For example, passing requestChange in the requestIncrease slot changes
     * which request is marked.
     */
    public WorkOrderDetailVisibility(Boolean rpoTextView, Boolean storeTextView, Boolean phoneTextView,
                                     Boolean dateIssuedTextView, Boolean nteTextView, Boolean etaDateTextView,
                                     Boolean ackDateTextView, Boolean closeDateTextView, Boolean requestIncrease,
                                     Boolean requestChange, Boolean requestAcknowledge, Boolean requestClose) {
        // Each argument is stored as given with no default, so a null here stays null until a
        // setter replaces it.
        this.rpoTextView = rpoTextView;
        this.storeTextView = storeTextView;
        this.phoneTextView = phoneTextView;
        this.dateIssuedTextView = dateIssuedTextView;
        this.nteTextView = nteTextView;
        this.etaDateTextView = etaDateTextView;
        this.ackDateTextView = ackDateTextView;
        this.closeDateTextView = closeDateTextView;
        this.requestIncrease = requestIncrease;
        this.requestChange = requestChange;
        this.requestAcknowledge = requestAcknowledge;
        this.requestClose = requestClose;
    }

    /**
     * Returns the stored Boolean as is, which may be null.
     */
    public Boolean getRpoTextView() {
        return rpoTextView;
    }

    public void setRpoTextView(Boolean rpoTextView) {
        this.rpoTextView = rpoTextView;
    }

    public Boolean getStoreTextView() {
        return storeTextView;
    }

    public void setStoreTextView(Boolean storeTextView) {
        this.storeTextView = storeTextView;
    }

    public Boolean getPhoneTextView() {
        return phoneTextView;
    }

    public void setPhoneTextView(Boolean phoneTextView) {
        this.phoneTextView = phoneTextView;
    }

    public Boolean getDateIssuedTextView() {
        return dateIssuedTextView;
    }

    public void setDateIssuedTextView(Boolean dateIssuedTextView) {
        this.dateIssuedTextView = dateIssuedTextView;
    }

    public Boolean getNteTextView() {
        return nteTextView;
    }

    public void setNteTextView(Boolean nteTextView) {
        this.nteTextView = nteTextView;
    }

    public Boolean getEtaDateTextView() {
        return etaDateTextView;
    }

    public void setEtaDateTextView(Boolean etaDateTextView) {
        this.etaDateTextView = etaDateTextView;
    }

    public Boolean getAckDateTextView() {
        return ackDateTextView;
    }

    public void setAckDateTextView(Boolean ackDateTextView) {
        this.ackDateTextView = ackDateTextView;
    }

    public Boolean getCloseDateTextView() {
        return closeDateTextView;
    }

    public void setCloseDateTextView(Boolean closeDateTextView) {
        this.closeDateTextView = closeDateTextView;
    }

    /**
     * Like the other getters, may return null if the constructor or a setter was given null.
     */
    public Boolean getRequestIncrease() {
        return requestIncrease;
    }

    /**
     * Setters let a single flag change after construction, so a shared instance changes for every
     * holder of the reference.
     */
    public void setRequestIncrease(Boolean requestIncrease) {
        this.requestIncrease = requestIncrease;
    }

    public Boolean getRequestChange() {
        return requestChange;
    }

    public void setRequestChange(Boolean requestChange) {
        this.requestChange = requestChange;
    }

    public Boolean getRequestAcknowledge() {
        return requestAcknowledge;
    }

    public void setRequestAcknowledge(Boolean requestAcknowledge) {
        this.requestAcknowledge = requestAcknowledge;
    }

    public Boolean getRequestClose() {
        return requestClose;
    }

    public void setRequestClose(Boolean requestClose) {
        this.requestClose = requestClose;
    }

    /**
     * Prints every flag in declaration order, with null shown as the word null.
     */
    @Override
    public String toString() {
        return "WorkOrderDetailVisibility{" +
                "rpoTextView=" + rpoTextView +
                ", storeTextView=" + storeTextView +
                ", phoneTextView=" + phoneTextView +
                ", dateIssuedTextView=" + dateIssuedTextView +
                ", nteTextView=" + nteTextView +
                ", etaDateTextView=" + etaDateTextView +
                ", ackDateTextView=" + ackDateTextView +
                ", closeDateTextView=" + closeDateTextView +
                ", requestIncrease=" + requestIncrease +
                ", requestChange=" + requestChange +
                ", requestAcknowledge=" + requestAcknowledge +
                ", requestClose=" + requestClose +
                '}';
    }
}
