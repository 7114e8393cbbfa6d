/*
 * Starts a service call by filling an APIAssets with the full URL and the request and method type
 * codes. It then passes the listener, context and assets to APIBuilder, whose build call receives
 * the class argument. The URL is logged only after build has been called.
 */
package com.jaltatec.android.staples.dl.implementers;

import android.content.Context;

import com.android.client.apibulder.APIAssets;
import com.android.client.apibulder.APIBuilder;
import com.android.client.apibulder.managers.APIResponseListener;
import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.dl.managers.RestManager;

public class RestManagerImplement implements RestManager {

    @Override
    public void initRestCall(APIResponseListener mListener, Context mContext, Class type, int reqType, int methodType, String url) {

        APIAssets mApiAssets = new APIAssets();
        // The base comes from the staples.baseUrl system property, or the built-in default when
        // that is unset; only spaces are escaped, so "stores/New York" ends in
        // "stores/New%20York".
        mApiAssets.setUrl((System.getProperty("staples.baseUrl", "http://service.example/vendoriOS/StaplesiOSService.svc/") + url).replace(" ", "%20"));
        mApiAssets.setReqType(reqType);
        mApiAssets.setMethodType(methodType);

        APIBuilder apiBuilder = new APIBuilder(mListener, mContext, mApiAssets);
        apiBuilder.build(type);

        StapleApplication.print(mApiAssets.getUrl());

    }
}
