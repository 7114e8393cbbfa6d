/*
 * Models the outer object of an invoice insert response: Gson maps the top-level
 * "WorkOrderInvoiceInsertResult" key into a WorkOrderInvoiceInsertResult, and callers read that
 * payload through getWorkOrderInvoiceInsertResult.
 */
package com.jaltatec.android.staples.models.workorder.invoice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetWorkOrderInvoiceInsertResult implements Serializable {

    /**
     * The key is matched case-sensitively; a response without it leaves this field null, and the
     * getter then returns null.
     */
    @SerializedName("WorkOrderInvoiceInsertResult")
    @Expose
    private WorkOrderInvoiceInsertResult workOrderInvoiceInsertResult;

    /**
     * @return The workOrderInvoiceInsertResult
     */
    public WorkOrderInvoiceInsertResult getWorkOrderInvoiceInsertResult() {
        return workOrderInvoiceInsertResult;
    }

    /**
     * @param workOrderInvoiceInsertResult The WorkOrderInvoiceInsertResult
     */
    public void setWorkOrderInvoiceInsertResult(WorkOrderInvoiceInsertResult workOrderInvoiceInsertResult) {
        this.workOrderInvoiceInsertResult = workOrderInvoiceInsertResult;
    }

    /**
     * The nested payload is printed through its own toString, or as null when absent.
     */
    @Override
    public String toString() {
        return "GetWorkOrderInvoiceInsertResult{" +
                "workOrderInvoiceInsertResult=" + workOrderInvoiceInsertResult +
                '}';
    }
}
