/*
 * ETA update payload; all content is inherited from BaseModel.
 */
package com.jaltatec.android.staples.models.workorder.eta;

import com.jaltatec.android.staples.models.BaseModel;

import java.io.Serializable;

public class WorkOrderETAUpdateResult extends BaseModel implements Serializable {
}
