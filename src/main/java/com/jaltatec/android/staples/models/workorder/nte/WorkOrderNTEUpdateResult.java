/*
 * Adds no members, so every field and behaviour comes from BaseModel.
 */
package com.jaltatec.android.staples.models.workorder.nte;

import com.jaltatec.android.staples.models.BaseModel;

import java.io.Serializable;

public class WorkOrderNTEUpdateResult extends BaseModel implements Serializable {

}
