/*
 * Plain holder for skey and province, passed to StoreManager.getStoreSearchResult. It has no Gson
 * annotations, and its getters and setters do no checks.
 */
package com.jaltatec.android.staples.models.store;

import java.io.Serializable;

public class StoreParam implements Serializable{
    /**
     * Both fields start null until their setters are called.
     */
    private String skey;
    private String province;

    @Override
    public String toString() {
        return "StoreParam{" +
                "skey='" + skey + '\'' +
                ", province='" + province + '\'' +
                '}';
    }

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
