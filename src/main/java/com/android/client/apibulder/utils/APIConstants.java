package com.android.client.apibulder.utils;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Class to hold static values to be used in the library.
 *
 */
public class APIConstants {

    public static final int REQ_GET = Request.Method.GET;
    public static final int REQ_POST = Request.Method.POST;
    /**
     * Several GsonRequest constructors use this exact instance as their headers, so any entry put
     * here is sent with every request they build.
     */
    public static final Map<String,String> map = new HashMap<>();

    /**
     * API constants for timeout calculation and usage
     */

    /**
     * Value which is constant will be used as the http timeout value in milliseconds
     */
    public static final int REQUEST_TIMEOUT = 3000;

    /**
     * Value which is constant will be used as the http retry value
     */
    public static final int REQUEST_RETRIES = 2;

    /**
     * A multiplication value of exponential back off policy
     */
    public static final int REQUEST_BACKOFF_MULT = 2;

    /**
     * Key for holding the authentication token
     */

    public static final String ACCESS_TOKEN = "Authorization";
}
