/*
 * Reports any uncaught exception to analytics as a one-line summary and logs it. It then hands the
 * crash on to the handler that was the process default when this one was built, or kills the
 * process if there was none.
 */
package com.galnovan.phototext.crash;

import android.app.Activity;
import android.os.Process;
import android.util.Log;

import com.galnovan.phototext.analytics.AnalyticsTracker;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler{

    Activity activity;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Activity activity) {
        this.activity = activity;
        // Captured at construction, so the CrashHandler must be created before it is installed as
        // the default; passing new CrashHandler(activity) straight to
        // Thread.setDefaultUncaughtExceptionHandler meets this.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    // returns the second line of the stack trace with the tabs stripped out
    private String getStackTraceLine(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        String stackTrace = sw.toString();
        String[] lines = stackTrace.split("\n");
        if (lines.length >= 2) {
            return lines[1].replace("\t", "");
        }
        else {
            return "unknown line";
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Reporting and logging happen before delegation because the default handler normally
        // terminates the process.
        String description = AnalyticsTracker.getInstance().reportException(activity, throwable, getStackTraceLine(throwable));
        Log.e("EXCEPTION", description);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
        else {
            //closeApp
            Process.killProcess(Process.myPid());
        }

    }
}
