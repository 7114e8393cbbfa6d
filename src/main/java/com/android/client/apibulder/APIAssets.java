package com.android.client.apibulder;

import java.util.Map;

/**
 * Describes one request. APIBuilder reads url, jsonRequest and params directly, and hands the
 * same instance back to the listener, which switches on getMethodType().
 */
public class APIAssets {

    String url;
    String jsonRequest;
    Map<String, String> params;
    private int reqType;
    private int methodType;

    public APIAssets() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getReqType() {
        return reqType;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public int getMethodType() {
        return methodType;
    }

    public void setMethodType(int methodType) {
        this.methodType = methodType;
    }
}
