/*
 * Close update payload; all of its content is inherited from BaseModel.
 */
package com.jaltatec.android.staples.models.workorder.close;

import com.jaltatec.android.staples.models.BaseModel;

import java.io.Serializable;

public class WorkOrderCloseUpdateResult extends BaseModel implements Serializable {
}
