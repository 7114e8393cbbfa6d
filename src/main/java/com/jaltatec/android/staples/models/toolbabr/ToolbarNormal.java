/*
 * Holds one toolbar's settings: a title and two Boolean switches, back and logout. The constructor
 * sets all three together, the setters can change them later, and because the class is
 * Serializable the whole object can be passed on as one value.
 */
package com.jaltatec.android.staples.models.toolbabr;

import java.io.Serializable;

public class ToolbarNormal implements Serializable {
    private String mTitle;
    private Boolean mBack;
    private Boolean mLogout;

    public ToolbarNormal(String title, Boolean back, Boolean logout) {
        this.mTitle = title;
        this.mBack = back;
        this.mLogout = logout;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * May return null, since the field is a boxed Boolean; unboxing it directly in a condition
     * would throw.
     */
    public Boolean getBack() {
        return mBack;
    }

    public void setBack(Boolean back) {
        this.mBack = back;
    }

    public Boolean getLogout() {
        return mLogout;
    }

    public void setLogout(Boolean logout) {
        this.mLogout = logout;
    }

    @Override
    public String toString() {
        return "ToolbarNormal{" +
                "mTitle='" + mTitle + '\'' +
                ", mBack=" + mBack +
                ", mLogout=" + mLogout +
                '}';
    }
}
