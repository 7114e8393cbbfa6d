/*
 * Reports whether the device has a connected active network by asking the ConnectivityManager of
 * the constructor's context afresh on each call.
 */
package com.android.client.apibulder.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check used before a request is queued. Needs ACCESS_NETWORK_STATE.
 */
public class InternetUTLs {

    private final Context mContext;

    public InternetUTLs(Context context) {
        this.mContext = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // When there is no active network, the info is null and the device counts as offline,
            // as SessionTest sets up.
            return info != null && info.isConnected();
        }
        return false;
    }
}
