/*
 * Measures how bright each character looks by drawing it white on black into a small bitmap and
 * averaging the pixels. GlyphMetrics sizes the bitmap to fit the widest and tallest glyph. The
 * constructor sets up the bitmap, canvas and paints. measureBrightness can be called repeatedly,
 * and recycle frees the bitmap when measuring is done.
 */
package com.galnovan.phototext.imageproc.asciiart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.galnovan.phototext.AppGlobals;

import java.util.Set;

public class GlyphRenderer {

    public final Bitmap bitmap;
    public final Canvas canvas;
    public final Paint backgroundPaint;
    public final Paint textPaint;

    /**
     * Text is white on black, so the red channel alone tracks how much of each pixel the glyph
     * covers.
     */
    private int sumRed(Bitmap b) {
        int totalR = 0;
        for (int j = 0; j < bitmap.getHeight(); ++j) {
            for (int i = 0; i < bitmap.getWidth(); ++i) {
                int c = b.getPixel(i, j);
                totalR += Color.red(c);
            }
        }
        return totalR;
    }

    private void clearCanvas() {
        Rect clipBounds = canvas.getClipBounds();
        canvas.drawRect(clipBounds, backgroundPaint);
    }

    /**
     * The result is the red sum over width * height * 255, from 0 for an empty cell to 1 for a
     * fully covered one; a 10 by 20 bitmap with a red sum of 12750 gives 12750 / 51000 = 0.25.
     */
    public float measureBrightness(char c) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(Character.toString(c), 0, 1, bounds);

        // Clearing first stops the previous character's pixels from counting toward this one.
        clearCanvas();
        // Subtracting the glyph bounds' centre from the bitmap centre puts the glyph's visual
        // centre in the middle of the bitmap.
        float left = bitmap.getWidth() / 2 - bounds.exactCenterX();
        float top = bitmap.getHeight() / 2 - bounds.exactCenterY();
        canvas.drawText(Character.toString(c), left, top, textPaint);

        int totalR = sumRed(bitmap);
        return totalR / (float) (bitmap.getWidth() * bitmap.getHeight() * 255);

    }

    /**
     * After this the bitmap can no longer be drawn into, so measureBrightness must not be called
     * again.
     */
    public void recycle() {
        bitmap.recycle();
    }

    public GlyphRenderer(int textSize, Set<Character> characters) {
        GlyphMetrics m = new GlyphMetrics().setTextSize(textSize).setTypeface(Typeface.MONOSPACE);

        Rect r = m.measure(characters);
        AppGlobals.logDebug(String.format("w,h = %d, %d", r.width(), r.height()));

        bitmap = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        backgroundPaint = new Paint();
        textPaint = new Paint();
        backgroundPaint.setARGB(255, 0, 0, 0);
        textPaint.setARGB(255, 255, 255, 255);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.MONOSPACE);
    }
}
