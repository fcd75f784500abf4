/*
 * Base for drawers that paint onto a given bitmap through their own canvas. The given paint is
 * used only to fill the background.
 */
package com.galnovan.phototext.parametersactivity.paletteactivity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class PaletteDrawer {
    public final Bitmap bitmap;
    public final Canvas canvas;
    public final Paint paint;

    public PaletteDrawer(final Bitmap bitmap, final Paint paint) {
        this.bitmap = bitmap;
        this.canvas = new Canvas(bitmap);
        this.paint = paint;
    }

    protected void clearBackground() {
        // Fills the canvas clip with the background paint; the clip is the whole bitmap unless it
        // has been narrowed.
        canvas.drawRect(canvas.getClipBounds(), paint);
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }


}
