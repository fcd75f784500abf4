/*
 * Click listener that MainActivity attaches to its select-photo button; each click calls
 * onPickClicked, which opens a picker for any image type.
 */
package com.galnovan.phototext.mainactivity;

import android.view.View;

final class SelectPhotoClickListener implements View.OnClickListener {
    private final MainActivity activity;

    private SelectPhotoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MainActivity activity) {
        return new SelectPhotoClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onPickClicked(view);
    }
}
