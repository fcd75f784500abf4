/*
 * Draws an ASCII-art grid into a new ARGB_8888 bitmap, one character per fixed-size cell, on a
 * solid background. The bitmap size comes from TextMetrics.scaleCell applied to the grid's column
 * and row counts and the cell size. The caller's CancelCheck is polled before allocation, after
 * allocation and after each row. On cancellation any allocated bitmap is recycled and null is
 * returned, so callers must handle a null result.
 */
package com.galnovan.phototext.asciiactivity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.galnovan.phototext.imageproc.asciiart.AsciiGrid;
import com.galnovan.phototext.imageproc.size.ImageSize;

import java.util.Set;

public class AsciiBitmapRenderer {
    // ---------------------------------------------------------------------------------------------
    // Render the output ascii-art text to a bitmap

    // Canvas cannot be cancelled, so the cancel check is called during the rendering loop
    // returns the generated bitmap or null if the operation is cancelled

    public Bitmap render(AsciiGrid asciiText, ImageSize textCellSize, int backgroundColour,
                          int textColour, CancelCheck cancelCheck, Set<Character> charSet) {

        // render to canvas object

        int numRows = asciiText.getRowCount();
        int numColumns = asciiText.getColumnCount();

        Bitmap finalBitmap = null;

        // paint for the foreground text
        Paint paint = new Paint();
        // Alpha is forced to 255, so any transparency in textColour is dropped; the background
        // paint does the same.
        paint.setARGB(255, Color.red(textColour), Color.green(textColour), Color.blue(textColour));
        // The font size is the cell height truncated to an int, so a height of 12.7 gives size 12.
        paint.setTextSize((int) textCellSize.height);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextAlign(Paint.Align.LEFT);

        if (cancelCheck.isAborted()) return finalBitmap;

        // Output size of the whole text grid
        final ImageSize finalSize = TextMetrics.scaleCell(numColumns, numRows, textCellSize);

        try {
            // Width and height are rounded to the nearest pixel, so a computed 560.5 becomes 561.
            finalBitmap = Bitmap.createBitmap((int) Math.round(finalSize.width), (int) Math.round(finalSize.height), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError error) {
            if (finalBitmap != null) {
                finalBitmap.recycle();
                finalBitmap = null;
            }

            // The error is rethrown with the same message, so the caller still has to handle
            // running out of memory.
            throw new OutOfMemoryError(error.getMessage());
        }

        if (cancelCheck.isAborted()) {
            if (finalBitmap != null) finalBitmap.recycle();
            return null;
        }

        // Drawing starts with a full-size rectangle in the background colour, because a new bitmap
        // starts out transparent.
        Canvas canvas = new Canvas(finalBitmap);

        Paint paintBG = new Paint();
        paintBG.setARGB(255, Color.red(backgroundColour), Color.green(backgroundColour), Color.blue(backgroundColour));
        canvas.drawRect(0, 0, (float) finalSize.width, (float) finalSize.height, paintBG);

        for (int y = 0; y < numRows; ++y) {
            // The y coordinate is the text baseline at the bottom of the cell, (y + 1) * height;
            // with height 12, row 2 is drawn at 36.
            int yy = (int) (y * textCellSize.height + textCellSize.height);
            String row = asciiText.getRow(y);
            char[] line = row.toCharArray();

            for (int x = 0; x < numColumns; ++x) {
                // Each character is drawn on its own at x * cell width, so columns line up on the
                // grid whatever the font's advance; with width 7, column 3 starts at 21.
                canvas.drawText(line, x, 1, (float) (textCellSize.width * x), yy, paint);
            }

            if (cancelCheck.isAborted()) {
                if (finalBitmap != null) finalBitmap.recycle();
                return null;
            }
        }

        return finalBitmap;
    }
}
