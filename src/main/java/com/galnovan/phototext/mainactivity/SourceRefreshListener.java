/*
 * Load callback that assigns the result to MainActivity and redraws the canvas at once; a null
 * result clears the current source and hides the crop area.
 */
package com.galnovan.phototext.mainactivity;

import com.galnovan.phototext.callback.Callback;

final class SourceRefreshListener implements Callback<ImageSource> {
    private final MainActivity activity;

    private SourceRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    public static Callback<ImageSource> create(MainActivity activity) {
        return new SourceRefreshListener(activity);
    }

    @Override
    public void accept(ImageSource imageSource) {
        activity.assignSource(imageSource);
    }
}
