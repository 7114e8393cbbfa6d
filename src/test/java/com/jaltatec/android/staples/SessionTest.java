/*
 * Drives the login and session flows against the local server set up by JobTestBase. Activities
 * are built with Robolectric, clicks are performed on their views, and outcomes are read from the
 * application's stored user, the started intents and the newest dialog. Because answers arrive
 * asynchronously, the tests call await or idle the main looper before checking. Robolectric gives
 * each test a fresh application and preferences, which the null checks on getStoredUser rely on.
 */
package com.jaltatec.android.staples;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.jaltatec.android.staples.models.user.LoginResult;
import com.jaltatec.android.staples.rs.activities.HomeActivity;
import com.jaltatec.android.staples.rs.activities.LoginActivity;
import com.jaltatec.android.staples.rs.customviews.FloatingEditText;
import com.jaltatec.android.staples.rs.fragments.dashboard.DashboardFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionTest extends JobTestBase {

    /**
     * Under Robolectric this is the app's own Application subclass, which holds the stored
     * session.
     */
    private final StapleApplication app = (StapleApplication) RuntimeEnvironment.getApplication();

    /**
     * Builds and shows a fresh login screen, fills both fields and taps the sign-in image; any
     * request is only queued, so callers must still wait for its outcome.
     */
    private LoginActivity typeAndSignIn(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((FloatingEditText) activity.findViewById(R.id.email)).setText(user);
        ((FloatingEditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.img_login).performClick();
        return activity;
    }

    /**
     * The dialogs in these flows are SweetAlertDialogs; the result is null before any dialog is
     * shown.
     */
    private static SweetAlertDialog latestAlert() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The one-element array lets the lambda hand the intent out; getNextStartedActivity removes
     * each intent it returns, so each one can be read only once.
     */
    private Intent awaitStarted() {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void signInStoresTheUserAndOpensHomeOnTheDashboard() {
        typeAndSignIn(USER, PASSWORD);
        Intent home = awaitStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Both flags must be set, which clears the task and removes the login screen from the back
        // stack; the mask ignores any other flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                home.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        LoginResult user = app.getStoredUser();
        // "42" is the contractor id that the server returns for this user.
        assertEquals("42", user.getContractorId());
        assertNotNull(user.getToken());

        // Built from the captured intent, so Home receives whatever extras the login screen sent.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DashboardFragment);
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() {
        // A single space counts as empty, so the password check trims before it tests.
        LoginActivity activity = typeAndSignIn("", " ");
        String required = activity.getString(R.string.error_field_required);
        FloatingEditText email = (FloatingEditText) activity.findViewById(R.id.email);
        FloatingEditText password = (FloatingEditText) activity.findViewById(R.id.password);
        assertEquals(required, String.valueOf(email.getError()));
        assertEquals(required, String.valueOf(password.getError()));

        // With the user name filled, a second tap clears that field's error but keeps the password
        // error; no dialog is shown and no screen is started, so validation stops before any
        // request.
        email.setText(USER);
        activity.findViewById(R.id.img_login).performClick();
        assertNull(email.getError());
        assertEquals(required, String.valueOf(password.getError()));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStoresNoUser() {
        typeAndSignIn(USER, "wrong");
        // The error alert appears only after the server answer is delivered, and it shows the
        // server's message text.
        await(() -> latestAlert() != null && latestAlert().getAlerType() == SweetAlertDialog.ERROR_TYPE);
        assertEquals("Username or password is incorrect", latestAlert().getContentText());
        assertNull(app.getStoredUser());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void storedUserGoesStraightHomeAfterTheSplash() throws Exception {
        // storeUser signs in at the server directly and saves the session, as an earlier login
        // would have.
        storeUser();
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The splash delay lies between the two steps: nothing has started at 1.9 s, and Home has
        // started by 2.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutFromTheDashboardToolbarClearsTheUser() throws Exception {
        storeUser();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the posted work so the toolbar's logout view is set up before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        View logout = activity.findViewById(R.id.logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertEquals(activity.getString(R.string.logout_title), latestAlert().getTitleText());
        // Taps the alert's confirm button; the stored user is checked only after that tap.
        latestAlert().findViewById(R.id.confirm_button).performClick();

        assertNull(app.getStoredUser());
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void expiredTokenEndsTheSessionAndTheLoginScreenSaysSo() {
        // A session with a token the server refuses: on start Home's call gets the refusal, the
        // user is cleared, and login opens with a DATA extra.
        app.setUser(new Gson().fromJson("{\"token\":\"expired\",\"contractor_id\":\"42\",\"cnam\":\"Vendor\"}", LoginResult.class));
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent login = awaitStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.hasExtra(LoginActivity.DATA));
        assertNull(app.getStoredUser());

        // Keeps the newest dialog so the next check can prove that the login screen shows nothing
        // at once.
        Dialog before = ShadowDialog.getLatestDialog();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertSame(before, ShadowDialog.getLatestDialog());
        // The invalid-token alert shows only after a delay of no more than one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.invalid_token_title), latestAlert().getTitleText());
    }

    @Test
    public void withoutNetworkACallShowsNoInternet() {
        // With no active network, isConnectingToInternet returns false, so sign-in shows the
        // no-internet alert instead of sending the login.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginActivity activity = typeAndSignIn(USER, PASSWORD);
        assertEquals(activity.getString(R.string.no_internet), latestAlert().getContentText());
        assertNull(app.getStoredUser());
    }
}
