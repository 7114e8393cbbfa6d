package com.jaltatec.android.staples.models.workorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the work order search. The server sends it as a JSON string inside
 * GetWorkOrderSearchResult; StapleApplication parses that string into this class.
 */
public class WorkOrderSearchResult implements Serializable {

    /**
     * Total number of matches, not the size of this page.
     */
    @SerializedName("row_count")
    @Expose
    private Integer rowCount;
    @SerializedName("work_order_list")
    @Expose
    private List<WorkOrder> workOrderList;

    public Integer getRowCount() {
        return rowCount;
    }

    public List<WorkOrder> getWorkOrderList() {
        return workOrderList;
    }

    @Override
    public String toString() {
        return "WorkOrderSearchResult{" +
                "rowCount=" + rowCount +
                ", workOrderList=" + workOrderList +
                '}';
    }
}
