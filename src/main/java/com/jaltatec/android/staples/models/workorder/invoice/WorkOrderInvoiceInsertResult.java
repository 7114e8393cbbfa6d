/*
 * Invoice insert payload; all its fields and methods are inherited from BaseModel.
 */
package com.jaltatec.android.staples.models.workorder.invoice;

import com.jaltatec.android.staples.models.BaseModel;

import java.io.Serializable;

public class WorkOrderInvoiceInsertResult extends BaseModel implements Serializable {

}
