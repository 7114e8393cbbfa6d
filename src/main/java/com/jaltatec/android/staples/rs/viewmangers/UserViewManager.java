/*
 * Lets a view be told to show the login or the splash screen.
 */
package com.jaltatec.android.staples.rs.viewmangers;

import com.jaltatec.android.staples.bl.managers.ViewBaseManager;

public interface UserViewManager extends ViewBaseManager{
    void showLogin();
    void showSplash();
}
