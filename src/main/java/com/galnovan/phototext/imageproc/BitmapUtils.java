/*
 * Static helpers that fit a bitmap inside a box and rotate it.
 */
package com.galnovan.phototext.imageproc;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {

    /**
     * A new bitmap that fits inside width x height with the source's aspect ratio; e.g. 400x200
     * into 100x100 gives 100x50.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Clamped to at least 1 so a very thin image never scales to zero: 1000x4 into 50x50 gives
        // scale 0.05 and a height of round(0.2) = 0, raised to 1.
        int scaledWidth = Math.max(Math.round(bitmap.getWidth() * scale), 1);
        int scaledHeight = Math.max(Math.round(bitmap.getHeight() * scale), 1);
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
    }

    /**
     * A new bitmap turned clockwise by degrees (90, 180 or 270); at 90 and 270 the sides swap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The matrix is applied over the whole source, and the filter flag set to true smooths the
        // rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
