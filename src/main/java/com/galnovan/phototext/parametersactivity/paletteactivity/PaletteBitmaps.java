/*
 * Creates an empty ARGB_8888 bitmap sized as fractions of the display: on a 1080x1920 screen, 0.5
 * and 0.25 give 540x480. A fraction of 0 still yields one pixel on that side, because createBitmap
 * rejects zero sizes.
 */
package com.galnovan.phototext.parametersactivity.paletteactivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

public class PaletteBitmaps {

    /**
     * An ARGB_8888 bitmap of the given fractions of the display's width and height, at least 1x1.
     */
    public static Bitmap create(Context context, float widthFraction, float heightFraction) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = Math.max(Math.round(metrics.widthPixels * widthFraction), 1);
        int height = Math.max(Math.round(metrics.heightPixels * heightFraction), 1);
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
}
