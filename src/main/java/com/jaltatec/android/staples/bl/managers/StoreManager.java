/*
 * Declares one void operation taking a StoreParam, whose fields are skey and province.
 */
package com.jaltatec.android.staples.bl.managers;

import com.jaltatec.android.staples.models.store.StoreParam;

public interface StoreManager {
	public void getStoreSearchResult(StoreParam storeParam);
}
