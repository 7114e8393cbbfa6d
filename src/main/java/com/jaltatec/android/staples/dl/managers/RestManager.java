/*
 * Declares the single call that starts a service request; RestManagerImplement builds the URL from
 * it and hands the work to APIBuilder.
 */
package com.jaltatec.android.staples.dl.managers;

import android.content.Context;

import com.android.client.apibulder.managers.APIResponseListener;

/**
 * RestManager Interface performs service calling invocation task
 */

public interface RestManager {
    public void initRestCall(APIResponseListener mListener,
                             Context mContext, Class type, int reqType,
                             int methodType, String url);
}
