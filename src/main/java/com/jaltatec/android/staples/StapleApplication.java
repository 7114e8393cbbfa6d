/*
 * Process-wide Application subclass that keeps static references to itself and its application
 * context, and loads the default SharedPreferences, all in onCreate. Until onCreate runs,
 * getApplication, getInstance and the keyboard helper see null. The logged-in user is kept in
 * those preferences as Gson JSON under the pref_user key. Both an invalid session and sign-out
 * wipe the preferences and start LoginActivity as a fresh task. The static helpers log any
 * exception through print instead of throwing it.
 */
package com.jaltatec.android.staples;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.jaltatec.android.staples.models.user.LoginResult;
import com.jaltatec.android.staples.models.workorder.WorkOrderSearchResult;
import com.jaltatec.android.staples.rs.activities.LoginActivity;

public class StapleApplication extends Application {

    /**
     * Assigned only in setApplicationThis; getApplication and getInstance both return this same
     * reference.
     */
    private static StapleApplication application;

    private SharedPreferences preferences;

    private String currentActivity = "";

    /**
     * Application context used by hideSoftKeyboard to look up the InputMethodManager.
     */
    private static Context context;


    /**
     * Returns the instance of the app.
     *
     * @return StapleApplication instance.
     */

    public static StapleApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static references are set before the preferences load, so the other methods can rely
        // on both once onCreate returns.
        setApplicationThis();
        initializeInstance();
    }


    private void setApplicationThis() {
        application = this;
        context = getApplicationContext();
    }

    private void initializeInstance() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    private static Context getAppContext() {
        return context;
    }

    /**
     * Reloads the default preferences if the field is still null; setUser and getStoredUser read
     * the field directly and skip this check.
     */
    public SharedPreferences getSharePreference() {
        if (this.preferences == null) {
            initializeInstance();
        }
        return this.preferences;
    }


    public void setUser(LoginResult loginResult) {
        this.preferences.edit().putString(getString(R.string.pref_user), new Gson().toJson(loginResult)).apply();
    }

    public LoginResult getStoredUser() {
        String userString = this.preferences.getString(getString(R.string.pref_user), null);
        // When no user is stored, userString is null and Gson returns null, so callers must handle
        // a missing user.
        return new Gson().fromJson(userString, LoginResult.class);
    }

    /**
     * Builds a new Gson for each call; synchronized locks on this instance.
     */
    public synchronized WorkOrderSearchResult convertStringToWorkOrder(String dataString) {
        return new Gson().fromJson(dataString, WorkOrderSearchResult.class);
    }


    @SuppressLint("CommitPrefEdits")
    private void clearPreference() {
        try {
            // clear() removes every key in the default preferences, the stored user included;
            // apply() writes the change asynchronously.
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.clear();
            editor.apply();
        } catch (Exception e) {
            print(e);
        }
    }


    /**
     * Null messages are skipped; logs at debug level with the tag "Print".
     */
    public static synchronized void print(String message) {
        if (message != null) {
            Log.d("Print", message);
        }
    }

    public static synchronized void print(Exception exception) {
        if (exception != null) {
            Log.d("Print", "Exception", exception);
        }
    }

    public void setCurrentActivity(Boolean state, String activity) {
        this.currentActivity = activity;
    }


    public String getCurrentActivity() {
        return this.currentActivity;
    }


    public static synchronized StapleApplication getInstance() {
        return application;
    }

    /**
     * Returns true with no side effect for any non-null message that doesn't match invalid_token
     * (case ignored); a null or matching message wipes the preferences and opens the login screen.
     */
    public boolean checkUserSession(String message) {
        boolean isValid = true;
        if (message == null || message.equalsIgnoreCase(getString(R.string.invalid_token))) {
            StapleApplication.getApplication().clearPreference();
            isValid = false;
            Bundle extras = new Bundle();
            // Passes the invalid_token text to LoginActivity under the "LoginActivity_data" key.
            extras.putString("LoginActivity_data", getString(R.string.invalid_token));

            Intent resetIntent = new Intent(this, LoginActivity.class);
            // CLEAR_TASK with NEW_TASK ends the current task so the login screen is left alone;
            // NEW_TASK is required because the start comes from the Application context.
            resetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            resetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            resetIntent.putExtras(extras);
            startActivity(resetIntent);
        }
        return isValid;
    }

    /**
     * Same reset as an invalid session, but without extras and without a return value.
     */
    public void signOut() {
        clearPreference();

        Intent resetIntent = new Intent(this, LoginActivity.class);
        resetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        resetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(resetIntent);
    }


    public static synchronized void hideSoftKeyboard(Activity context) {
        try {
            InputMethodManager im = (InputMethodManager) getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The service comes from the app context, but the window token comes from the given
            // activity's decor view; a null activity throws and is only logged.
            im.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            print(e);
        }
    }


    public static synchronized void popStackFragment(FragmentActivity fragmentActivity) {
        try {
            if (fragmentActivity != null) {
                FragmentManager fm = fragmentActivity.getSupportFragmentManager();
                // Pops back-stack entries down to and including the one named by the
                // optionFragment string.
                fm.popBackStack(fragmentActivity.getResources().getString(R.string.optionFragment), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } catch (Exception e) {
            print(e);
        }
    }
}
