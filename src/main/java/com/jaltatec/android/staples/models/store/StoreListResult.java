/*
 * Gson model of the store list answer: the inherited server message plus the stores read from
 * "store_list", which toString prints together.
 */
package com.jaltatec.android.staples.models.store;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltatec.android.staples.models.BaseModel;

import java.io.Serializable;
import java.util.List;

public class StoreListResult extends BaseModel implements Serializable {

    /**
     * May be null or empty; the list screen then shows a count of 0.
     */
    @SerializedName("store_list")
    @Expose
    private List<Store> storeList;

    /**
     * Returns the list exactly as Gson built it, with no copy and no null check.
     */
    public List<Store> getStoreList() {
        return storeList;
    }

    @Override
    public String toString() {
        return "StoreListResult{" +
                "message='" + getMessage() + '\'' +
                ", storeList=" + storeList +
                '}';
    }
}
