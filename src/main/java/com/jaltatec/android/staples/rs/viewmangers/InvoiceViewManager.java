/*
 * Invoice view callbacks: one gets invoice details, the other the result of inserting a new
 * invoice.
 */
package com.jaltatec.android.staples.rs.viewmangers;

import com.jaltatec.android.staples.bl.managers.ViewBaseManager;
import com.jaltatec.android.staples.models.workorder.invoice.InvoiceDetailResult;
import com.jaltatec.android.staples.models.workorder.invoice.WorkOrderInvoiceInsertResult;

public interface InvoiceViewManager extends ViewBaseManager{
    void invoiceDetails(InvoiceDetailResult data);

    void enterNewInvoiceResult(WorkOrderInvoiceInsertResult data);
}
