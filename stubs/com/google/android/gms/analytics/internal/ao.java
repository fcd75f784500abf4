package com.google.android.gms.analytics.internal;

/**
 * Stand-in for a Google Analytics internal class (shrunk name) whose field q the app prints in a
 * toast; here a plain text.
 */
public class ao {
    public static String q = "this source";
}
