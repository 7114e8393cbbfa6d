/*
 * Collects the filters and paging for a work order search. Text filters and date bounds are plain
 * Strings set through setters. Five status options are set by index through setSearchOption, which
 * stores "1" or "-1", and checkSearchOptionValues reports whether any of those five is "1". Paging
 * starts at Constants.DEFAULT_PAGE with count 20.
 */
package com.jaltatec.android.staples.models.workorder;

import com.jaltatec.android.staples.Utils.Constants;

import java.io.Serializable;

public class WorkOrderParam implements Serializable {
    private String skey;
    private String rpo;
    private String enteredFromData;
    private String enterdToDate;
    /**
     * open, acknowledgement, billable, pastDue and invoiced start as null; setSearchOption sets
     * them to "1" or "-1", and checkSearchOptionValues treats both null and "-1" as not selected.
     */
    private String open;
    private String acknowledgement;
    private String billable;
    private String pastDue;
    private String invoiced;
    private String etaStartDate;
    private String etaEndDate;

    /**
     * These defaults apply to each new instance; setPageNumber and setCount replace them, and a
     * null Integer is accepted.
     */
    private Integer pageNumber = Constants.DEFAULT_PAGE;
    private Integer count = 20;

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getRpo() {
        return rpo;
    }

    public void setRpo(String rpo) {
        this.rpo = rpo;
    }

    public String getEnteredFromData() {
        return enteredFromData;
    }

    public void setEnteredFromData(String enteredFromData) {
        this.enteredFromData = enteredFromData;
    }

    public String getEnterdToDate() {
        return enterdToDate;
    }

    public void setEnterdToDate(String enterdToDate) {
        this.enterdToDate = enterdToDate;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getAcknowledgement() {
        return acknowledgement;
    }

    public void setAcknowledgement(String acknowledgement) {
        this.acknowledgement = acknowledgement;
    }

    public String getBillable() {
        return billable;
    }

    public void setBillable(String billable) {
        this.billable = billable;
    }

    public String getPastDue() {
        return pastDue;
    }

    public void setPastDue(String pastDue) {
        this.pastDue = pastDue;
    }

    public String getInvoiced() {
        return invoiced;
    }

    public void setInvoiced(String invoiced) {
        this.invoiced = invoiced;
    }

    public String getEtaStartDate() {
        return etaStartDate;
    }

    public void setEtaStartDate(String etaStartDate) {
        this.etaStartDate = etaStartDate;
    }

    public String getEtaEndDate() {
        return etaEndDate;
    }

    public void setEtaEndDate(String etaEndDate) {
        this.etaEndDate = etaEndDate;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "WorkOrderParam{" +
                "skey='" + skey + '\'' +
                ", rpo='" + rpo + '\'' +
                ", enteredFromData='" + enteredFromData + '\'' +
                ", enterdToDate='" + enterdToDate + '\'' +
                ", open='" + open + '\'' +
                ", acknowledgement='" + acknowledgement + '\'' +
                ", billable='" + billable + '\'' +
                ", pastDue='" + pastDue + '\'' +
                ", invoiced='" + invoiced + '\'' +
                ", etaStartDate='" + etaStartDate + '\'' +
                ", etaEndDate='" + etaEndDate + '\'' +
                ", pageNumber=" + pageNumber +
                ", count=" + count +
                '}';
    }

    //set search option
    public void setSearchOption(int number, boolean selected) {
        // Maps an option index to one flag: 0 open, 1 acknowledgement, 2 invoiced, 3 billable, 4
        // pastDue, which differs from the field declaration order. selected stores "1", otherwise
        // "-1"; any other index matches no case and changes nothing. Example: setSearchOption(2,
        // true) sets invoiced to "1".
        switch (number) {
            case 0:
                this.open = selected ? "1" : "-1";
                break;
            case 1:
                this.acknowledgement = selected ? "1" : "-1";
                break;
            case 2:
                this.invoiced = selected ? "1" : "-1";
                break;
            case 3:
                this.billable = selected ? "1" : "-1";
                break;
            case 4:
                this.pastDue = selected ? "1" : "-1";
                break;
        }
    }

    /**
     * Returns true when at least one of the five status options equals "1". Every check runs, so
     * the result is an OR of all five, and nulls are caught by the null test before
     * equalsIgnoreCase. skey, rpo and the date fields are not considered. Example: after
     * setSearchOption(2, true) it returns true; after setSearchOption(2, false) it returns false
     * unless another option is "1".
     */
    public boolean checkSearchOptionValues() {
        boolean flag = false;

        if (this.open != null && this.open.equalsIgnoreCase("1")) {
            flag = true;
        }

        if (this.acknowledgement != null && this.acknowledgement.equalsIgnoreCase("1")) {
            flag = true;
        }

        if (this.invoiced != null && this.invoiced.equalsIgnoreCase("1")) {
            flag = true;
        }

        if (this.billable != null && this.billable.equalsIgnoreCase("1")) {
            flag = true;
        }

        if (this.pastDue != null && this.pastDue.equalsIgnoreCase("1")) {
            flag = true;
        }

        return flag;

    }

}
