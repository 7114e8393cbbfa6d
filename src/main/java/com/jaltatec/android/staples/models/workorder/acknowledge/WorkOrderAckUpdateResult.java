/*
 * Acknowledgement update payload; every field and method it has comes from BaseModel.
 */
package com.jaltatec.android.staples.models.workorder.acknowledge;

import com.jaltatec.android.staples.models.BaseModel;

import java.io.Serializable;

public class WorkOrderAckUpdateResult extends BaseModel implements Serializable {
}
