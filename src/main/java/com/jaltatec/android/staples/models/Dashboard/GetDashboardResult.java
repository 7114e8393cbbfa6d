/*
 * Wraps the JSON object whose single key is "DashboardResult". Gson maps that key to the nested
 * DashboardResult, which callers reach through the getter.
 */
package com.jaltatec.android.staples.models.Dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetDashboardResult implements Serializable {
    /**
     * This field is null when the response has no "DashboardResult" key. The Expose annotation
     * only takes effect if Gson is set to exclude unannotated fields.
     */
    @Expose
    @SerializedName("DashboardResult")
    private DashboardResult dashboardResult;

    @Override
    public String toString() {
        return "GetDashboardResult{" +
                "dashboardResult=" + dashboardResult +
                '}';
    }

    public DashboardResult getDashboardResult() {
        return dashboardResult;
    }

    public void setDashboardResult(DashboardResult dashboardResult) {
        this.dashboardResult = dashboardResult;
    }
}
