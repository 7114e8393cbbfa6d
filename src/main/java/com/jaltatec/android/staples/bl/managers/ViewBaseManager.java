/*
 * Declares two void hooks: set a loading flag and show message text.
 */
package com.jaltatec.android.staples.bl.managers;

public interface ViewBaseManager {
    public void showProgress(boolean isLoading);

    public void showMessage(String message);
}
