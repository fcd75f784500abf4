/*
 * Click listener that MainActivity attaches to its toAscii button; each click calls
 * onAsciifyClicked, which crops the shown image and opens the ASCII screen.
 */
package com.galnovan.phototext.mainactivity;

import android.view.View;

final class AsciifyClickListener implements View.OnClickListener {
    private final MainActivity activity;

    private AsciifyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MainActivity activity) {
        return new AsciifyClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onAsciifyClicked(view);
    }
}
