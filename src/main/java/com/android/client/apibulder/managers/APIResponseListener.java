package com.android.client.apibulder.managers;

import com.android.client.apibulder.APIAssets;
import com.android.volley.VolleyError;

/**
 * Interface to accomodate responses.
 * Callbacks must be registered to accept responses in onSuccessResponse, onErrorResponse and
 * onNoInternet.
 */
public interface APIResponseListener {

	/**
	 * The response arrives untyped; assetType says which APIAssets value it answers, so the
	 * listener knows what to cast it to.
	 */
	public void onSuccessResponse(Object response, APIAssets assetType);
	public void onErrorResponse(VolleyError error);
	public void onNoInternet();
    void ConnectingToServer();
}
