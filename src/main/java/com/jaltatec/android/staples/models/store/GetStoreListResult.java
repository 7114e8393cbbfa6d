/*
 * Wraps the JSON object whose single key is "StoreListResult", mapping it onto a StoreListResult.
 * The setter also lets callers build the wrapper themselves, and toString prints the nested value.
 */
package com.jaltatec.android.staples.models.store;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetStoreListResult  implements Serializable {

	@Expose
	@SerializedName("StoreListResult")
	private StoreListResult storeListResult;

	public StoreListResult getStoreListResult() {
		return storeListResult;
	}

	public void setStoreListResult(StoreListResult storeListResult) {
		this.storeListResult = storeListResult;
	}

	@Override
	public String toString() {
		return "GetStoreListResult{" +
				"storeListResult=" + storeListResult +
				'}';
	}
}
