package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Google Mobile Ads' banner: a plain placeholder bar that says "Ad" once loaded.
 * No network; it only keeps its state (loaded, paused) for the screen that owns it.
 */
public class AdView extends TextView {
    public boolean loaded = false;
    public boolean paused = false;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 224, 130));
        setTextColor(Color.BLACK);
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        setText("Ad");
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }
}
