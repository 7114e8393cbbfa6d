/*
 * Groups six String values for one work order: its id, nteAmount with a reason, eta_date, closedBy
 * and closedComment. All six have plain getters and setters with no checks, so the caller decides
 * which of them are filled for a given use.
 */
package com.jaltatec.android.staples.models.workorder;

import java.io.Serializable;

public class WorkOrderPropertyEditParam implements Serializable {

    /**
     * No constructor is declared, so every field starts null until its setter is called.
     */
    private String workOrderId;
    private String nteAmount;
    private String reason;
    private String eta_date;
    private String closedBy;
    private String closedComment;

    public String getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
    }

    public String getNteAmount() {
        return nteAmount;
    }

    public void setNteAmount(String nteAmount) {
        this.nteAmount = nteAmount;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getEta_date() {
        return eta_date;
    }

    public void setEta_date(String eta_date) {
        this.eta_date = eta_date;
    }

    public String getClosedBy() {
        return closedBy;
    }

    public void setClosedBy(String closedBy) {
        this.closedBy = closedBy;
    }

    public String getClosedComment() {
        return closedComment;
    }

    public void setClosedComment(String closedComment) {
        this.closedComment = closedComment;
    }

    /**
     * Prints all six fields; unset ones show as null.
     */
    @Override
    public String toString() {
        return "WorkOrderPropertyEditParam{" +
                "workOrderId='" + workOrderId + '\'' +
                ", nteAmount='" + nteAmount + '\'' +
                ", reason='" + reason + '\'' +
                ", eta_date='" + eta_date + '\'' +
                ", closedBy='" + closedBy + '\'' +
                ", closedComment='" + closedComment + '\'' +
                '}';
    }
}
