/*
 * Wrapper that the login answer is read into; Gson leaves the session null when the key
 * "LoginResult" is absent.
 */
package com.jaltatec.android.staples.models.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetLoginResult implements Serializable {

    @SerializedName("LoginResult")
    @Expose
    private LoginResult loginResult;

    public LoginResult getLoginResult() {
        return loginResult;
    }
}
