/*
 * Measures the largest width and the largest height among the glyphs of a character set. The
 * typeface and text size are set by chaining the setters before calling measure.
 */
package com.galnovan.phototext.imageproc.asciiart;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.Set;

public class GlyphMetrics {

    private Typeface typeface;
    private float textSize;

    public GlyphMetrics() {
        this.typeface = Typeface.MONOSPACE;
        // -1 marks the size as unset; measure throws until setTextSize is called.
        this.textSize = -1;
    }

    /**
     * Width and height are maxima taken separately, so they can come from different characters; an
     * empty set gives a 0 by 0 rect at the origin.
     */
    public Rect measure(Set<Character> characters) {
        if (textSize < 0) {
            throw new RuntimeException("text size not set");
        }

        Rect textBounds = new Rect(0, 0, 0, 0);
        Paint textPaint = new Paint();
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(textSize);

        int maxWidth = 0;
        int maxHeight = 0;

        for (Character c : characters) {
            textPaint.getTextBounds(Character.toString(c), 0, 1, textBounds);
            if (textBounds.width() > maxWidth) {
                maxWidth = textBounds.width();
            }
            if (textBounds.height() > maxHeight) {
                maxHeight = textBounds.height();
            }
        }

        return new Rect(0, 0, maxWidth, maxHeight);
    }

    public GlyphMetrics setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public GlyphMetrics setTypeface(Typeface tf) {
        this.typeface = tf;
        return this;
    }
}
