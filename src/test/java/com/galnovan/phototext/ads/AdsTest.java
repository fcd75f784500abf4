/*
 * Covers the ad banner across screens and AdLock, which stores an unlock expiry in shared
 * preferences. The first test follows the banner through the About screen's lifecycle, then types
 * an unlock code into the parameters screen's width field to hide the banner for a day, and types
 * it again to lock. The second test exercises AdLock directly under its own key.
 */
package com.galnovan.phototext.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.aboutactivity.AboutActivity;
import com.galnovan.phototext.parametersactivity.ParametersActivity;
import com.galnovan.phototext.parametersactivity.ParametersActivityTest;
import com.google.android.gms.ads.AdView;
import com.phototext.pokopow.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static AdView banner(Activity activity) {
        return activity.findViewById(R.id.adView);
    }

    @Before
    public void reset() {
        AppGlobals.adManager = null;
    }

    @Test
    public void bannerFollowsScreenAndUnlockCodeHidesItForADay() {
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        AdView aboutBanner = banner(about.get());
        assertEquals(View.VISIBLE, aboutBanner.getVisibility());
        assertTrue(aboutBanner.loaded);
        about.pause();
        // The banner's paused flag is expected to follow the activity's pause and resume.
        assertTrue(aboutBanner.paused);
        about.resume();
        assertFalse(aboutBanner.paused);

        ParametersActivity parameters = ParametersActivityTest.start(ParametersActivityTest.GIVEN);
        assertTrue(banner(parameters).loaded);
        ParametersActivityTest.typeWidth(parameters, "56131");
        assertEquals(View.GONE, banner(parameters).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ads : Unlocked until "));
        // After the code is accepted the width field shows 100, so the code is not kept as a
        // width.
        assertEquals("100", ((TextView) parameters.findViewById(R.id.asciiWidthEditText)).getText().toString());
        long expiry = parameters.getSharedPreferences(parameters.getPackageName(), Context.MODE_PRIVATE)
                .getLong("aikalukko", 0) - System.currentTimeMillis();
        // The stored expiry must be about 24 hours ahead, at most 86,400,000 ms, with 10 s of
        // slack for the time between storing it and this check.
        assertTrue(expiry > 86_390_000L && expiry <= 86_400_000L);

        // With the manager cleared, a new About screen is still expected to hide its banner and
        // skip loading, so the unlock outlives the manager object.
        AppGlobals.adManager = null;
        AdView next = banner(Robolectric.buildActivity(AboutActivity.class).setup().get());
        assertEquals(View.GONE, next.getVisibility());
        assertFalse(next.loaded);

        ParametersActivityTest.typeWidth(parameters, "56131");
        assertEquals(View.VISIBLE, banner(parameters).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ads : Locked since "));
    }

    @Test
    public void lockExpiryIsStoredAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        AdLock lock = AdLock.load("key", context);
        assertTrue(lock.isLocked());
        assertTrue(lock.toString().startsWith("Locked since "));

        lock.lockFor(60_000, context);
        assertFalse(lock.isLocked());
        assertTrue(lock.toString().startsWith("Unlocked until "));
        assertEquals(lock.getExpiry(), AdLock.load("key", context).getExpiry());

        // Changing the Date from getExpiry is expected not to relock; setExpiryTime(0, null) does
        // relock, yet loading the key again still gives an unlocked lock.
        lock.getExpiry().setTime(0);
        assertFalse(lock.isLocked());
        lock.setExpiryTime(0, null);
        assertTrue(lock.isLocked());
        assertFalse(AdLock.load("key", context).isLocked());
    }
}
