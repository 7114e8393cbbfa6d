/*
 * Sends one request described by APIAssets through Volley and reports the outcome to an
 * APIResponseListener. build notifies the listener, checks connectivity, then queues a GsonRequest
 * that parses into the given class. The builder itself is both the success and the error callback
 * and forwards each result to the listener. setAccessToken writes into the static
 * APIConstants.map, which every builder shares.
 */
package com.android.client.apibulder;

import android.content.Context;

import com.android.client.apibulder.managers.APIResponseListener;
import com.android.client.apibulder.utils.APIConstants;
import com.android.client.apibulder.utils.BuilderApplication;
import com.android.client.apibulder.utils.InternetUTLs;
import com.android.client.apibulder.utils.toolbox.GsonRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class APIBuilder implements Response.Listener, Response.ErrorListener {
    private final Context mContext;
    private final APIAssets mApiAssets;
    private final APIResponseListener apiResponseListener;

    public APIBuilder(APIResponseListener apiResponseListener, Context context, APIAssets apiAssets) {
        this.apiResponseListener = apiResponseListener;
        this.mContext = context;
        this.mApiAssets = apiAssets;
    }

    /**
     * A null token is ignored, leaving any earlier Authorization value in the shared map.
     * Otherwise the value is jwt, a space, then the token.
     */
    public void setAccessToken(String token) {
        if (token != null)
            APIConstants.map.put("Authorization", "jwt " + token);
    }


    /**
     * Queues the request; always returns null, the result is delivered to the listener.
     **/
    public <T> T build(Class<T> theClass) {
        apiResponseListener.ConnectingToServer();
        if (new InternetUTLs(mContext).isConnectingToInternet()) {
            // POST prefers a non-empty jsonRequest body and falls back to params; any other
            // request type uses the constructor taking only the URL and the target class.
            if (mApiAssets.getReqType() == Request.Method.POST) {
                if (mApiAssets.jsonRequest != null && !mApiAssets.jsonRequest.isEmpty())
                    BuilderApplication.getRequestQueue(mContext).add(new GsonRequest<T>(Request.Method.POST, mApiAssets.url, theClass, mApiAssets.jsonRequest, false, this, this));
                else
                    BuilderApplication.getRequestQueue(mContext).add(new GsonRequest<T>(Request.Method.POST, mApiAssets.url, theClass, mApiAssets.params, false, this, this));
            } else
                BuilderApplication.getRequestQueue(mContext).add(new GsonRequest<T>(mApiAssets.url, theClass, false, this, this));
        } else {
            // Without connectivity nothing is queued, and the listener gets onNoInternet right
            // after ConnectingToServer.
            apiResponseListener.onNoInternet();
        }
        return null;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        if (apiResponseListener != null) {
            apiResponseListener.onErrorResponse(error);
        }
    }

    @Override
    public void onResponse(Object response) {
        if (apiResponseListener != null)
            apiResponseListener.onSuccessResponse(response, mApiAssets);
    }
}
