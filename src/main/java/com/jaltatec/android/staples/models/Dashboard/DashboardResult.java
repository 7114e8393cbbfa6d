/*
 * Holds four dashboard counts that Gson fills from snake_case JSON keys through the SerializedName
 * mappings. The class has getters but no setters, so its values come only from deserialization.
 * GetDashboardResult wraps it under the "DashboardResult" key.
 */
package com.jaltatec.android.staples.models.Dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltatec.android.staples.models.BaseModel;

import java.io.Serializable;

public class DashboardResult extends BaseModel implements Serializable {
    /**
     * Boxed Integer fields stay null when a key is missing, and unboxing such a value to int
     * throws NullPointerException.
     */
    @Expose
    @SerializedName("not_ack_wo_count")
    private Integer notAckWoCount;

    @Expose
    @SerializedName("open_wo_count")
    private Integer openWoCount;

    @Expose
    @SerializedName("past_due_wo_count")
    private Integer pastDueWoCount;

    @Expose
    @SerializedName("performance_rating")
    private Integer performanceRating;

    public Integer getNotAckWoCount() {
        return notAckWoCount;
    }

    public Integer getOpenWoCount() {
        return openWoCount;
    }

    public Integer getPastDueWoCount() {
        return pastDueWoCount;
    }

    public Integer getPerformanceRating() {
        return performanceRating;
    }

    /**
     * Missing counts print as "null", for example "notAckWoCount=null".
     */
    @Override
    public String toString() {
        return "DashboardResult{" +
                "notAckWoCount=" + notAckWoCount +
                ", openWoCount=" + openWoCount +
                ", pastDueWoCount=" + pastDueWoCount +
                ", performanceRating=" + performanceRating +
                '}';
    }
}
