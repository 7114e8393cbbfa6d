/*
 * Launches the login activity under Robolectric with no stored user and checks that the splash
 * fades out and the login form ends up fully visible and unshifted.
 */
package com.jaltatec.android.staples;

import android.view.View;

import com.jaltatec.android.staples.rs.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends JobTestBase {

    @Test
    public void launcherShowsTheLoginFormWhenNoUserIsStored() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof StapleApplication);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View form = activity.findViewById(R.id.login_form);
        View splash = activity.findViewById(R.id.splashImageView);
        // Both views animate, so the check waits for the final alpha values before reading
        // visibility and offset.
        await(() -> splash.getAlpha() == 0f && form.getAlpha() == 1f);
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals(0f, form.getTranslationX(), 0.5f);
    }
}
