/*
 * Models one store record read by Gson. Each JSON key maps to the field of the same name, except
 * "store_id", which maps to storeId. Every field has a plain getter and setter with no checks, so
 * any value, including null, is accepted. Serializable is declared so a Store can go through Java
 * serialization along with its fields.
 */
package com.jaltatec.android.staples.models.store;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Store implements Serializable {
    /**
     * The String fields take whatever text the server sends, unparsed. A key that is missing from
     * the JSON leaves its field null.
     */
    @Expose
    @SerializedName("sa1")
    private String sa1;

    @Expose
    @SerializedName("sa2")
    private String sa2;

    @Expose
    @SerializedName("sa3")
    private String sa3;

    @Expose
    @SerializedName("sa4")
    private String sa4;

    @Expose
    @SerializedName("saman")
    private String saman;

    @Expose
    @SerializedName("sfax")
    private String sfax;

    @Expose
    @SerializedName("skey")
    private String skey;

    @Expose
    @SerializedName("sman")
    private String sman;

    @Expose
    @SerializedName("sphn")
    private String sphn;

    /**
     * storeId is a boxed Integer, so it is null when "store_id" is absent; callers that unbox it
     * to int without a check get a NullPointerException.
     */
    @Expose
    @SerializedName("store_id")
    private Integer storeId;

    /**
     * Strings are printed in single quotes and a null prints as 'null', so missing values stay
     * visible in logs.
     */
    @Override
    public String toString() {
        return "Store{" +
                "sa1='" + sa1 + '\'' +
                ", sa2='" + sa2 + '\'' +
                ", sa3='" + sa3 + '\'' +
                ", sa4='" + sa4 + '\'' +
                ", saman='" + saman + '\'' +
                ", sfax='" + sfax + '\'' +
                ", skey='" + skey + '\'' +
                ", sman='" + sman + '\'' +
                ", sphn='" + sphn + '\'' +
                ", storeId=" + storeId +
                '}';
    }

    public String getSa1() {
        return sa1;
    }

    public void setSa1(String sa1) {
        this.sa1 = sa1;
    }

    public String getSa2() {
        return sa2;
    }

    public void setSa2(String sa2) {
        this.sa2 = sa2;
    }

    public String getSa3() {
        return sa3;
    }

    public void setSa3(String sa3) {
        this.sa3 = sa3;
    }

    public String getSa4() {
        return sa4;
    }

    public void setSa4(String sa4) {
        this.sa4 = sa4;
    }

    public String getSaman() {
        return saman;
    }

    public void setSaman(String saman) {
        this.saman = saman;
    }

    public String getSfax() {
        return sfax;
    }

    public void setSfax(String sfax) {
        this.sfax = sfax;
    }

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getSman() {
        return sman;
    }

    public void setSman(String sman) {
        this.sman = sman;
    }

    public String getSphn() {
        return sphn;
    }

    public void setSphn(String sphn) {
        this.sphn = sphn;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }
}
