/*
 * Declares two void operations that both take an InvoiceDetailResult, so each receives the same
 * model type.
 */
package com.jaltatec.android.staples.bl.managers;

import com.jaltatec.android.staples.models.workorder.invoice.InvoiceDetailResult;

public interface InvoiceManager {
	public void invoiceDetail(InvoiceDetailResult invoiceDetailResult);
	public void newInvoice(InvoiceDetailResult invoiceDetailResult);
}
