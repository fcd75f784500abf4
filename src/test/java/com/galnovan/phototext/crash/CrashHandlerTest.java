/*
 * Checks the crash handler that activity setup installs as the default uncaught-exception handler.
 * It must log each exception as a tracker event on the current screen and then pass it on to the
 * handler that was in place before. The test puts a recording handler in that earlier slot, calls
 * the installed handler directly with a plain exception and an OutOfMemoryError, and compares the
 * forwarded throwables and the last two tracker hits.
 */
package com.galnovan.phototext.crash;

import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.aboutactivity.AboutActivity;
import com.galnovan.phototext.analytics.AnalyticsTrackerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * The handler in place before the test, restored afterwards so the installed CrashHandler does
     * not carry over into other tests.
     */
    private Thread.UncaughtExceptionHandler original;

    @Before
    public void reset() {
        AppGlobals.adManager = null;
        original = Thread.getDefaultUncaughtExceptionHandler();
        ShadowLog.clear();
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void uncaughtExceptionIsReportedThenHandedToPreviousHandler() {
        List<Throwable> handed = new ArrayList<>();
        // Installed before the activity starts, so the CrashHandler records this handler as the
        // previous one and forwards to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handed.add(throwable));
        Robolectric.buildActivity(AboutActivity.class).setup();
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof CrashHandler);

        IllegalStateException crash = new IllegalStateException("boom");
        OutOfMemoryError outOfMemory = new OutOfMemoryError("big");
        // Calling the handler directly tests reporting without a thread actually dying.
        installed.uncaughtException(Thread.currentThread(), crash);
        installed.uncaughtException(Thread.currentThread(), outOfMemory);

        // Both throwables must be forwarded, in the order they were raised.
        assertEquals(List.of(crash, outOfMemory), handed);
        List<String> hits = AnalyticsTrackerTest.trackerHits();
        // The action joins the version, screen name, exception class simple name, message and
        // first stack frame with commas. The OutOfMemoryError entry is expected without its
        // message.
        assertEquals("screen=AboutActivity {type=event, category=Exceptions, action=Version:1.0,AboutActivity,"
                + "IllegalStateException,boom,at " + crash.getStackTrace()[0] + "}", hits.get(hits.size() - 2));
        assertEquals("screen=AboutActivity {type=event, category=Exceptions, action=Version:1.0,AboutActivity,"
                + "OutOfMemoryError,at " + outOfMemory.getStackTrace()[0] + "}", hits.get(hits.size() - 1));
    }
}
