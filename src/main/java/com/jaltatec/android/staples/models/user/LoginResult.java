package com.jaltatec.android.staples.models.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jaltatec.android.staples.models.BaseModel;

import java.io.Serializable;

/**
 * The logged-in session. It is also stored as JSON in the preferences and read back with Gson.
 */
public class LoginResult extends BaseModel implements Serializable {

    @SerializedName("token")
    @Expose
    private String token;
    /**
     * Kept as a String: "-1" means the login was refused.
     */
    @SerializedName("contractor_id")
    @Expose
    private String contractorId;
    @SerializedName("cnam")
    @Expose
    private String cnam;

    public String getToken() {
        return token;
    }

    public String getContractorId() {
        return contractorId;
    }

    public String getCnam() {
        return cnam;
    }

    @Override
    public String toString() {
        return "LoginResult{" +
                "message='" + getMessage() + '\'' +
                ", token='" + token + '\'' +
                ", contractorId='" + contractorId + '\'' +
                ", cnam='" + cnam + '\'' +
                '}';
    }
}
