/*
 * Runnable given to CrImView as its size-change callback; each resize calls refreshSource so the
 * source is scaled to the new size.
 */
package com.galnovan.phototext.mainactivity;

final class SourceChangedListener implements Runnable {
    private final MainActivity activity;

    private SourceChangedListener(MainActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(MainActivity activity) {
        return new SourceChangedListener(activity);
    }

    @Override
    public void run() {
        activity.refreshSource();
    }
}
