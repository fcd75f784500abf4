/*
 * Load callback that only stores the result as MainActivity's source; the canvas shows it on the
 * next updateSourceView, such as on resume or a resize.
 */
package com.galnovan.phototext.mainactivity;

import com.galnovan.phototext.callback.Callback;

final class SourceStoreListener implements Callback<ImageSource> {
    private final MainActivity activity;

    private SourceStoreListener(MainActivity activity) {
        this.activity = activity;
    }

    public static Callback<ImageSource> create(MainActivity activity) {
        return new SourceStoreListener(activity);
    }

    @Override
    public void accept(ImageSource imageSource) {
        activity.storeSource(imageSource);
    }
}
