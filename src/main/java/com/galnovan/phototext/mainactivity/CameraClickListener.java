/*
 * Click listener that MainActivity attaches to its camera button; each click calls
 * onCameraClicked, which checks storage permission and starts the capture intent.
 */
package com.galnovan.phototext.mainactivity;

import android.view.View;

final class CameraClickListener implements View.OnClickListener {
    private final MainActivity activity;

    private CameraClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MainActivity activity) {
        return new CameraClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onCameraClicked(view);
    }
}
