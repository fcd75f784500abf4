/*
 * Turns AppGlobals.bitmap into an AsciiGrid and then into a rendered bitmap, using the parameters
 * and charMapper held by AsciifyTask. doInBackground measures one character cell for the palette,
 * derives the row count, then runs generateAscii and renderTextImage, each only if the task has
 * not been aborted. progressMessage is set before each stage, and any Throwable is stored in error
 * rather than thrown. generateAscii fills asciiText and renderTextImage reads it, so the two must
 * run in that order.
 */
package com.galnovan.phototext.asciiactivity;

import android.content.Context;
import android.graphics.Bitmap;

import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.imageproc.GrayImage;
import com.galnovan.phototext.imageproc.GrayscaleConverter;
import com.galnovan.phototext.imageproc.histogram.HistogramEqualizer;
import com.galnovan.phototext.imageproc.asciiart.AsciiGrid;
import com.galnovan.phototext.imageproc.asciiart.CharMapper;
import com.galnovan.phototext.imageproc.asciiart.IntensityPalette;
import com.galnovan.phototext.imageproc.size.ImageSize;
import com.galnovan.phototext.parametersactivity.AsciifyParameters;

import java.util.Set;

/**
 * Runs the conversion off the UI thread in two stages, image to text and then text to bitmap, and
 * checks for cancellation between them.
 */
public class SingleColourAsciifyTask extends AsciifyTask {

    public SingleColourAsciifyTask(Context context, ResultListener listener, AsciifyParameters parameters,
                                   CharMapper charMapper) {
        super(context, listener, parameters, charMapper);
    }

    /**
     * Both branches must give pixel values in the same range, because generateAscii inverts them
     * with 1 - value.
     */
    private GrayImage convertBitmap(Bitmap bitmap, boolean histogramEqualization) {
        GrayImage image;
        if (histogramEqualization) {
            // Equalization runs on a 0..255 scale, and normalize() then brings the result back to
            // the range the plain branch produces.
            image = GrayscaleConverter.toScaledGrayscale(bitmap, 255.0f);

            HistogramEqualizer.equalize(image, 0, 255);
            image.normalize();
        } else {
            image = GrayscaleConverter.toGrayscale(bitmap);
        }
        return image;
    }

    // Generate the ASCII text
    private void generateAscii(int numColumns, int numRows, boolean histogramEqualization,
                               boolean doNegativeRendering) {

        // The source is resized so that each pixel becomes exactly one character cell: numColumns
        // across and numRows down.
        Bitmap workingBitmap = Bitmap.createScaledBitmap(AppGlobals.bitmap, numColumns, numRows, true);

        GrayImage scaledImage = convertBitmap(workingBitmap, histogramEqualization);
        // The grey image has already been built from it, so the scaled bitmap is no longer needed
        // here.
        workingBitmap.recycle();

        // Rows come from the height and columns from the width, which equal numRows and numColumns
        // after the resize above.
        asciiText = new AsciiGrid(scaledImage.getHeight(), scaledImage.getWidth());

        for (int y = 0; y < scaledImage.getHeight(); ++y) {
            // Each row is opened, filled with exactly one character per pixel, then closed before
            // the next row starts.
            asciiText.startRow(y);

            for (int x = 0; x < scaledImage.getWidth(); ++x) {
                // In normal mode dark pixels get high intensity and so denser characters; negative
                // rendering uses the pixel value as it is.
                float intensity = doNegativeRendering ? scaledImage.getPixelAt(x, y)
                        : 1 - scaledImage.getPixelAt(x, y);
                // For example, a pixel of 0.2 gives intensity 1 - 0.2 = 0.8 in normal mode and 0.2
                // with negative rendering, and charMapper turns that intensity into the character
                // appended.
                asciiText.appendChar(charMapper.charFor(intensity));
            }
            asciiText.finishRow();
        }
    }


    private void renderTextImage(ImageSize textCellSize, Set<Character> charSet) {
        AsciiBitmapRenderer asciiBitmapRenderer = new AsciiBitmapRenderer();
        // The grid, the measured cell size, both colours, this task and the character set all go
        // to the renderer.
        asciiBitmap = asciiBitmapRenderer.render(asciiText, textCellSize,
                parameters.getBackgroundColour(),
                parameters.getTextColour(), this, charSet);
        // The renderer returns null only when cancelled, so aborted is cleared only for a finished
        // bitmap.
        if (asciiBitmap != null) aborted = false;
    }

    @Override
    protected Void doInBackground(String... unused) {

        try {
            // charMapper must be an IntensityPalette; any other type throws here and ends up in
            // error.
            Set<Character> charSet = ((IntensityPalette) charMapper).getCharacters();
            // The cell size depends only on the font size and the palette's characters, and it
            // feeds both the row count and the renderer, so it is measured once.
            ImageSize textCellSize = TextMetrics.measureCharSet(parameters.getFontSize(),
                    charSet);

            // The width parameter is the column count, and the row count is derived from it and
            // the measured cell size.
            int numRows = computeRowCount(textCellSize, parameters.getWidth());

            // The abort check runs before each stage, so a cancel during the first stage skips
            // rendering; nothing in this method stops a stage that has already begun.
            if (!isAborted()) {
                progressMessage = "Image to text";
                generateAscii(parameters.getWidth(), numRows, parameters.isHistogramEqualization(),
                        parameters.isDoNegativeRendering());
            }
            if (!isAborted()) {
                progressMessage = "Text to image...";
                renderTextImage(textCellSize, charSet);
            }

        } catch (Throwable t) {
            // Catching Throwable rather than Exception records Errors too, so nothing thrown here
            // escapes, and the method always returns null.
            error = t;
        }

        return null;
    }
}
