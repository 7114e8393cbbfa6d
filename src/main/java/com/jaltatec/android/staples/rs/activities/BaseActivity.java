/*
 * Common base for the app's activities, built on RoboGuice's RoboActionBarActivity; it adds only a
 * helper that hides the soft keyboard for the current window.
 */
package com.jaltatec.android.staples.rs.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import roboguice.activity.RoboActionBarActivity;

public class BaseActivity extends RoboActionBarActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Uses the decor view's window token, so whichever view has focus loses the keyboard; any
     * exception, such as a null service, is only printed.
     */
    void hideSoftKeyboard(){
        try {
            InputMethodManager im = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
