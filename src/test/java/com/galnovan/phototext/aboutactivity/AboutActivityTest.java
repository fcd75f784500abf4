/*
 * Starts AboutActivity under Robolectric and checks its version text and what its email and rate
 * buttons start, registering handler activities with the shadow package manager to control which
 * implicit intents resolve.
 */
package com.galnovan.phototext.aboutactivity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.galnovan.phototext.AppGlobals;
import com.phototext.pokopow.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Adds an activity whose filter has one action, the default category and one data scheme; the
     * default category is needed for implicit intents passed to startActivity to match.
     */
    private static void registerApp(ShadowPackageManager packageManager, String name, String action, String scheme) {
        ComponentName app = new ComponentName("com.example." + name, "com.example." + name + ".Main");
        packageManager.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packageManager.addIntentFilterForActivity(app, filter);
    }

    @Before
    public void reset() {
        AppGlobals.adManager = null;
    }

    @Test
    public void versionEmailAndRateButtons() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals("version : 1.0", ((TextView) activity.findViewById(R.id.versionTextView)).getText().toString());

        activity.findViewById(R.id.about_email_button).performClick();
        // With no app registered for mailto, no activity starts and a toast is expected instead.
        assertNull(shadow.getNextStartedActivity());
        assertEquals("could not send email", ShadowToast.getTextOfLatestToast());

        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        registerApp(packageManager, "mail", Intent.ACTION_SENDTO, "mailto");
        activity.findViewById(R.id.about_email_button).performClick();
        // Once a handler exists, the email intent is started with SENDTO, a mailto address and a
        // subject.
        Intent email = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:apps@mail.example", email.getDataString());
        assertEquals("Photo Text", email.getStringExtra(Intent.EXTRA_SUBJECT));

        activity.findViewById(R.id.about_rate_button).performClick();
        // Activity checks are still off here, so the first rate intent is recorded even though
        // nothing handles it.
        assertEquals("market://details?id=com.phototext.pokopow", shadow.getNextStartedActivity().getDataString());

        // With checks on, an intent that resolves to nothing cannot start; only an http browser is
        // registered, so the rate button is expected to fall back to an http view intent.
        shadowOf(activity.getApplication()).checkActivities(true);
        registerApp(packageManager, "browser", Intent.ACTION_VIEW, "http");
        activity.findViewById(R.id.about_rate_button).performClick();
        Intent web = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.phototext.pokopow", web.getDataString());
    }
}
