/*
 * Renders the source photo as coloured characters. The photo is scaled to one pixel per character
 * cell, and each character is drawn onto a new bitmap in that pixel's colour. Characters come from
 * a CharCycler instead of from brightness, so no CharMapper is passed. Alongside the bitmap it
 * builds the AsciiGrid text and the pixelColours list that AsciiActivity stores in AppGlobals.
 * Allocation failures set failed and stop early; later failures set only error.
 */
package com.galnovan.phototext.asciiactivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.analytics.AnalyticsTracker;
import com.galnovan.phototext.imageproc.asciiart.AlgorithmHelper;
import com.galnovan.phototext.imageproc.asciiart.AsciiGrid;
import com.galnovan.phototext.imageproc.asciiart.CharCycler;
import com.galnovan.phototext.imageproc.size.ImageSize;
import com.galnovan.phototext.parametersactivity.AsciifyParameters;

import java.util.ArrayList;
import java.util.Locale;

public class MultiColourAsciifyTask extends AsciifyTask {

    public MultiColourAsciifyTask(final Context context, final ResultListener callback, final AsciifyParameters parameters) {

        super(context, callback, parameters, null);

        // Created here because the base class leaves it null; onTaskFinished passes it on with the
        // result.
        pixelColours = new ArrayList<>();
    }

    protected Void renderAscii(String... params) {

        ImageSize normalCharSize = TextMetrics.measureCharCell(parameters.getFontSize());

        Bitmap scaledBitmap = null;
        ImageSize scaledCharSize = null;
        asciiBitmap = null;
        asciiText = null;

        try {

            // Rows keep the source's proportions for the measured cell, as computed by
            // computeRowCount.
            final int resizeHeight = computeRowCount(normalCharSize, parameters.getWidth());

            scaledBitmap = Bitmap.createScaledBitmap(
                    AppGlobals.bitmap,
                    parameters.getWidth(),
                    resizeHeight,
                    true);

            // The output size is the column count times the cell width by the row count times the
            // cell height. A 7x12 cell with 100 columns and 50 rows gives a 700x600 ARGB_8888
            // bitmap.
            scaledCharSize = TextMetrics.scaleCell(
                    parameters.getWidth(),
                    resizeHeight,
                    normalCharSize);

            asciiBitmap = Bitmap.createBitmap(
                    (int) Math.round(scaledCharSize.width),
                    (int) Math.round(scaledCharSize.height),
                    Bitmap.Config.ARGB_8888);

        } catch (final Throwable e) {

            // Partial bitmaps are recycled and failed is set, so onTaskFinished reports
            // FAIL_OUT_OF_MEMORY for any exception in this block. scaledCharSize is still null if
            // createScaledBitmap failed, so the analytics message is sent only for failures after
            // the size was computed.
            if (null != scaledBitmap) {
                scaledBitmap.recycle();
            }

            if (null != asciiBitmap) {
                asciiBitmap.recycle();
            }

            asciiBitmap = null;
            asciiText = null;
            failed = true;

            error = e;

            if (error instanceof OutOfMemoryError && null != scaledCharSize) {
                AnalyticsTracker.getInstance().trackMessage(
                        String.format(Locale.UK, "out of memory. Bitmap %f, %f, %s",
                                scaledCharSize.width,
                                scaledCharSize.height,
                                getClass().getSimpleName()));
            }

            return null;
        }

        try {
            Canvas canvas = new Canvas(asciiBitmap);

            Paint paint = new Paint();
            paint.setColor(parameters.getBackgroundColourInColourMode());
            canvas.drawRect(canvas.getClipBounds(), paint);

            final int rows = scaledBitmap.getHeight();
            final int cols = scaledBitmap.getWidth();

            final int fontSize = parameters.getFontSize();

            Paint textPaint = new Paint();
            textPaint.setARGB(0xFF, 0, 0, 0);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(fontSize);

            final boolean colourMapping = parameters.getAlgorithm() == AlgorithmHelper.Algorithm.MULTI_COLOUR_FAKE;

            final CharCycler cycler = new CharCycler(colourMapping, parameters.getColourPalette());

            asciiText = new AsciiGrid(rows, cols);

            for (int row = 0; row < rows; row++) {

                asciiText.startRow(row);

                // The y coordinate is the text baseline at the bottom of the row's cell. With a 12
                // pixel cell, row 0 draws at y=12 and row 2 at y=36.
                int yPixel = (int) Math.round(row * normalCharSize.height + normalCharSize.height);

                for (int col = 0; col < cols; col++) {

                    // One source pixel per cell, since the bitmap was scaled to cols by rows.
                    final int pixel = scaledBitmap.getPixel(col, row);

                    textPaint.setColor(pixel);
                    pixelColours.add(pixel);

                    int xPixel = (int) Math.round(col * normalCharSize.width);

                    final String character = cycler.next();
                    asciiText.append(character);

                    canvas.drawText(character, xPixel, yPixel, textPaint);
                }

                asciiText.finishRow();

                // A 0 follows each row, so r rows of c columns give r*(c+1) entries; 3 rows of 4
                // give 15.
                pixelColours.add(0);

                if (!cycler.isRandomOrder()) {
                    cycler.pickDifferentIndex();
                }

                // Abort is checked only after a whole row, so asciiText holds only complete rows.
                // onTaskFinished still reports the run as aborted.
                if (isAborted()) {
                    break;
                }

                // row is zero-based, so the last message reads (rows-1)/rows.
                progressMessage = String.format(Locale.UK, "Progress %d/%d", row, rows);
            }

            progressMessage = "Almost there";

            finished = true;

        } catch (final Throwable e) {
            // Only error is set here, so the result is FAIL_OUT_OF_MEMORY for an OutOfMemoryError
            // and FAIL_OTHER otherwise.
            error = e;
        }

        return null;
    }

    @Override
    protected Void doInBackground(String... params) {
        return renderAscii(params);
    }
}
