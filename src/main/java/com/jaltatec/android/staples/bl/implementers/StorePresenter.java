/*
 * Searches stores by province and search key. getStoreSearchResult fills url_store with the
 * province, the key and the stored token, replacing "All" or missing criteria with
 * default_url_value and URI-encoding the rest. It issues a GET tagged STORE_SEARCH, and
 * onSuccessResponse routes the parsed GetStoreListResult to processStoreListData. Unlike the other
 * presenters, processStoreListData shows the server-error message when the payload is missing or
 * the session check fails, instead of staying silent.
 */
package com.jaltatec.android.staples.bl.implementers;

import android.content.Context;
import android.net.Uri;

import com.android.client.apibulder.APIAssets;
import com.android.client.apibulder.managers.APIResponseListener;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.inject.Inject;
import com.jaltatec.android.staples.R;
import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.Utils.Constants;
import com.jaltatec.android.staples.bl.managers.StoreManager;
import com.jaltatec.android.staples.dl.implementers.RestManagerImplement;
import com.jaltatec.android.staples.dl.managers.RestManager;
import com.jaltatec.android.staples.models.store.GetStoreListResult;
import com.jaltatec.android.staples.models.store.StoreParam;
import com.jaltatec.android.staples.models.user.LoginResult;
import com.jaltatec.android.staples.rs.viewmangers.StoreViewManager;

/**
 * Keeps all stores related operations.
 */
public class StorePresenter implements APIResponseListener, StoreManager {


    private final Context mContext;
    private final StoreViewManager mViewManager;
    @Inject
    private final RestManager mRestManager;

    //Initialization of StorePresenter
    @Inject
    public StorePresenter(Context context, StoreViewManager viewManager) {
        mContext = context;
        mViewManager = viewManager;
        // All store searches go through the RestManagerImplement created here.
        mRestManager = new RestManagerImplement();
    }

    //Used to get store result from server on matching specific criteria
    @Override
    public void getStoreSearchResult(StoreParam storeParam) {
        try {
            StapleApplication.print(storeParam.toString());
            LoginResult resultLoginResult = StapleApplication.getApplication().getStoredUser();
            String default_value = mContext.getString(R.string.default_url_value);
            // Without a stored token the search is not sent and the user-data-missing message is
            // shown.
            if ((resultLoginResult != null) && (resultLoginResult.getToken() != null)) {
                mRestManager.initRestCall(
                        this, mContext,
                        GetStoreListResult.class,
                        Request.Method.GET,
                        Constants.STORE_SEARCH,
                        String.format(mContext.getString(R.string.url_store),
                                (storeParam.getProvince() != null && !storeParam.getProvince().equalsIgnoreCase("All")) ? Uri.encode(storeParam.getProvince()) : default_value,
                                (storeParam.getSkey() != null && storeParam.getSkey().length() > 0) ? Uri.encode(storeParam.getSkey()) : default_value,
                                resultLoginResult.getToken()));
            } else {
                mViewManager.showMessage(mContext.getString(R.string.user_data_missing));
            }
        } catch (Exception e) {
            StapleApplication.print(e);

            onErrorResponse(null);
        }
    }


    @Override
    public void onSuccessResponse(Object mResult, APIAssets volleyAssets) {

        switch (volleyAssets.getMethodType()) {
            case Constants.STORE_SEARCH:
                processStoreListData((GetStoreListResult) mResult);
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mViewManager.showMessage(mContext.getString(R.string.server_error));
    }

    @Override
    public void onNoInternet() {
        mViewManager.showMessage(mContext.getString(R.string.no_internet));
    }

    @Override
    public void ConnectingToServer() {

        mViewManager.showProgress(true);
    }

    /**
     * Used to process result class and get data.
     *
     * @param tResult GetStoreListResult passed from getting data from server
     */
    private void processStoreListData(GetStoreListResult tResult) {
        try {
            // toString runs before the null check, so a null result throws here and ends in
            // onErrorResponse, giving the same server-error message as the else branch.
            StapleApplication.print(tResult.toString());
            // The && order matters: checkUserSession is only reached once both the result and its
            // payload are known to be non-null.
            if ((tResult != null) && (tResult.getStoreListResult() != null)
                    && StapleApplication.getApplication().checkUserSession(tResult.getStoreListResult().getMessage())) {
                mViewManager.storeListSearchResult(tResult.getStoreListResult());
            } else {
                // Reached for a null payload or when checkUserSession rejects the message, so a
                // rejected session also shows the server-error text.
                mViewManager.showMessage(mContext.getString(R.string.server_error));
            }
        } catch (Exception e) {
            StapleApplication.print(e);
            onErrorResponse(null);
        }
    }

}
