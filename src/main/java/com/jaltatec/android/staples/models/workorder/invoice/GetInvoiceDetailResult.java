/*
 * Unwraps an invoice detail response: the top-level "InvoiceDetailResult" key becomes a single
 * InvoiceDetailResult record, read back through getInvoiceDetailResult.
 */
package com.jaltatec.android.staples.models.workorder.invoice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetInvoiceDetailResult implements Serializable{

    /**
     * The type is one object, not a list, so a JSON array under this key makes Gson fail; an
     * absent key leaves this null.
     */
    @SerializedName("InvoiceDetailResult")
    @Expose
    private InvoiceDetailResult invoiceDetailResult;

    @Override
    public String toString() {
        return "GetInvoiceDetailResult{" +
                "invoiceDetailResult=" + invoiceDetailResult +
                '}';
    }

    public InvoiceDetailResult getInvoiceDetailResult() {
        return invoiceDetailResult;
    }

    public void setInvoiceDetailResult(InvoiceDetailResult invoiceDetailResult) {
        this.invoiceDetailResult = invoiceDetailResult;
    }
}
