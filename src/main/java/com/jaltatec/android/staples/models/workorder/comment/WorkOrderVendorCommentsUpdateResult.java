/*
 * Vendor comments update payload; its whole content is inherited from BaseModel.
 */
package com.jaltatec.android.staples.models.workorder.comment;

import com.jaltatec.android.staples.models.BaseModel;

public class WorkOrderVendorCommentsUpdateResult extends BaseModel {
}
