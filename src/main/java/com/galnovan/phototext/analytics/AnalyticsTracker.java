/*
 * Sends app usage and crash data to Google Analytics through one lazily created, process-wide
 * Tracker configured from the global_tracker XML resource. Callers get the shared instance from
 * getInstance. trackScreen records a screen view and stores the activity, which trackEvent and
 * trackMessage later pass to getTracker. reportException builds a comma-separated crash summary,
 * sends it as an event in the Exceptions category and returns the same text so the caller can log
 * it. The activity matters only when the tracker is first created; after that getTracker returns
 * the cached one.
 */
package com.galnovan.phototext.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.phototext.pokopow.R;

public class AnalyticsTracker {
    /**
     * Set only by trackScreen. trackEvent and trackMessage pass it to getTracker, so before any
     * trackScreen call they hand over null and rely on the tracker already existing.
     */
    private Activity activity;
    private static AnalyticsTracker instance = null;

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /**
     * Static, so one Tracker is shared by every instance; it is built on the first getTracker call
     * and reused after that.
     */
    private static Tracker tracker = null;

    private Tracker getTracker(Activity activity)
    {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(activity).newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    public String reportException(Activity activity, Throwable throwable, String stackLine) {
        // Kept when the package lookup below throws, so the report is still sent.
        String version = "unknown version";

        try {
            Context context = activity.getApplicationContext();
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception ignored) {}

        // The result looks like
        // Version:<versionName>,MainActivity,IllegalStateException,<message>,<stackLine>.
        StringBuilder exceptionDescription = new StringBuilder()
                .append("Version:").append(version).append(",")
                .append(activity.getClass().getSimpleName()).append(",")
                .append(throwable.getClass().getSimpleName());

        //don't report the message for out of memory errors
        if (!(throwable instanceof OutOfMemoryError)) {
            // A null message is appended as the text null.
            exceptionDescription.append(",").append(throwable.getMessage());
        }
        exceptionDescription.append(",").append(stackLine);

        String stringDescription = exceptionDescription.toString();
        // The whole summary goes in the event action, under the Exceptions category name.
        getTracker(activity).send(new HitBuilders.EventBuilder()
                .setCategory(EventCategory.Exceptions.name())
                .setAction(stringDescription)
                .build());
        return stringDescription;
    }


    public void trackScreen(Activity activity) {
        // Stored for later trackEvent and trackMessage calls, which take no activity argument.
        this.activity = activity;
        // The screen name is the activity's simple class name, for example MainActivity, and it
        // stays set on the shared tracker for later hits.
        String screenName = activity.getClass().getSimpleName();
        Tracker tracker = getTracker(this.activity);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void trackEvent(EventType event)
    {
        // The category comes from the event's categoryName and the action is the bare constant
        // name, not its toString form.
        getTracker(activity).send(new HitBuilders.EventBuilder()
                .setCategory(event.categoryName)
                .setAction(event.name())
                .build());
    }

    public void trackMessage(String message)
    {
        // Free text goes out under the fixed MESSAGE category, which is not one of the
        // EventCategory values.
        getTracker(activity).send(new HitBuilders.EventBuilder()
                .setCategory("MESSAGE")
                .setAction(message)
                .build());
    }
}
