package com.galnovan.phototext.asciiactivity;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.galnovan.phototext.imageproc.size.ImageSize;

import java.util.Set;

/**
 * Font measurement helpers that use Paint with the monospace typeface.
 */
public class TextMetrics {

    /**
     * Measure a monospaced character cell (all characters have the same dimensions)
     * @param fontSize text size used for measuring
     * @return The measured character cell size.
     */
    public static ImageSize measureCharCell(int fontSize)
    {
        final String x10 = "##########";

        Rect rect = new Rect();
        Paint paint = new Paint();

        paint.setARGB(255, 0, 0, 0);
        paint.setTextSize(fontSize);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(x10, 0, x10.length(), rect);

        // Average glyph width over ten characters, truncated by integer division. A 73 px wide
        // bound gives 7.
        final int widthNormal = Math.round(rect.width() / x10.length());

        // The height is the font size itself, not a measured value.
        return new ImageSize(widthNormal, fontSize);
    }

    /**
     * Cell size times a character count. For example, 80 × 40 cells of 7 × 12 give 560 × 480.
     */
    public static ImageSize scaleCell(int columns, int rows, ImageSize normal) {
        return new ImageSize(columns * normal.width, rows * normal.height);
    }

    /**
     * Measure a set of characters, finding the largest width and height
     */
    public static ImageSize measureCharSet(int fontSize, Set<Character> charSet)
    {
        Paint paint = new Paint();

        paint.setTextSize(fontSize);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextAlign(Paint.Align.LEFT);

        Rect rect = new Rect();

        int maxHeight = 0;
        int maxWidth = 0;

        // An empty set gives 0 × 0.
        for(char character : charSet)
        {
            String text = String.format("%c", character);
            paint.getTextBounds(text, 0, 1, rect);

            maxWidth = Math.max(maxWidth, rect.width());
            maxHeight = Math.max(maxHeight, rect.height());
        }
        return new ImageSize(maxWidth, maxHeight);
    }
}
