/*
 * Checks that the main screen, a failed conversion start and the parameters screen each log a
 * tracker hit. trackerHits reads those hits back from Robolectric's captured log, and
 * CrashHandlerTest reuses it.
 */
package com.galnovan.phototext.analytics;

import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.mainactivity.MainActivity;
import com.galnovan.phototext.parametersactivity.ParametersActivityTest;
import com.phototext.pokopow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    /**
     * Collects the message of every entry logged under the "Tracker" tag since the last
     * ShadowLog.clear, in logging order. CrashHandlerTest depends on that order when it reads the
     * final two hits.
     */
    public static List<String> trackerHits() {
        List<String> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) hits.add(item.msg);
        return hits;
    }

    @Test
    public void screensAndEventsReachTheTracker() {
        AppGlobals.adManager = null;
        // Clearing the captured log means the contains checks below can only match hits logged
        // during this test.
        ShadowLog.clear();
        // No source image has been chosen, so this click is the one expected to log the
        // START_ASCIIFY_FAILED_INVALID_SOURCE failure event.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.toAsciiButton).performClick();
        ParametersActivityTest.start(ParametersActivityTest.GIVEN);
        List<String> hits = trackerHits();
        assertTrue(hits.contains("screen=MainActivity {type=screenview}"));
        assertTrue(hits.contains("screen=MainActivity {type=event, category=Failure, action=START_ASCIIFY_FAILED_INVALID_SOURCE}"));
        assertTrue(hits.contains("screen=ParametersActivity {type=screenview}"));
    }
}
