/*
 * Click listener that MainActivity attaches to its rotate button; each click calls rotateImage,
 * which rotates the current source and redraws the canvas.
 */
package com.galnovan.phototext.mainactivity;

import android.view.View;

final class RotateClickListener implements View.OnClickListener {
    private final MainActivity activity;

    private RotateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MainActivity activity) {
        return new RotateClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.rotateImage(view);
    }
}
