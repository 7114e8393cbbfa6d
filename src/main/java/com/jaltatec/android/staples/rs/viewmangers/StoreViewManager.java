/*
 * Callback through which a view gets the results of a store list search.
 */
package com.jaltatec.android.staples.rs.viewmangers;

import com.jaltatec.android.staples.bl.managers.ViewBaseManager;
import com.jaltatec.android.staples.models.store.StoreListResult;

public interface StoreViewManager extends ViewBaseManager {
    void storeListSearchResult(StoreListResult data);
}
