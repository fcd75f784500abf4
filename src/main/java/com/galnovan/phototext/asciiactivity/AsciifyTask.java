/*
 * Base for the background tasks that turn AppGlobals.bitmap into ASCII art. onPreExecute runs on
 * the UI thread; it frees the previously stored image and loads a bundled image if no source is
 * set. Subclasses fill asciiBitmap, asciiText and pixelColours in doInBackground and report
 * trouble through error or failed. onPostExecute hands over to onTaskFinished, which sorts the
 * outcome and sends one AsciifyResult to the ResultListener. The volatile flags are written by
 * abort on the UI thread and by the worker thread during rendering.
 */
package com.galnovan.phototext.asciiactivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.phototext.pokopow.R;
import com.galnovan.onionlib.model.Describable;
import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.imageproc.asciiart.AlgorithmHelper;
import com.galnovan.phototext.imageproc.asciiart.AsciiGrid;
import com.galnovan.phototext.imageproc.asciiart.CharMapper;
import com.galnovan.phototext.imageproc.size.ImageSize;
import com.galnovan.phototext.parametersactivity.AsciifyParameters;

import java.util.ArrayList;

public abstract class AsciifyTask extends AsyncTask<String, String, Void> implements Describable, CancelCheck {
    protected final CharMapper charMapper;
    protected Context context;
    protected ResultListener callback;
    protected AsciifyParameters parameters;
    protected Bitmap asciiBitmap;
    /**
     * finished and progressMessage are exposed through Describable as isEnabled and getLabel.
     */
    protected volatile boolean finished = false;
    protected volatile boolean aborted = false;
    protected volatile boolean failed = false;
    protected volatile String progressMessage = "";

    protected Throwable error = null;
    protected AsciiGrid asciiText = null;
    protected ArrayList<Integer> pixelColours = null;

    AsciifyTask(final Context context, final ResultListener callback, final AsciifyParameters parameters, final CharMapper charMapper) {
        this.context = context;
        this.callback = callback;
        this.parameters = parameters;
        this.charMapper = charMapper;
    }

    /**
     * Scales the given column count so the output keeps the source image's aspect ratio for this character cell.
     */
    protected int computeRowCount(final ImageSize charCell, final int columns) {

        // The result is the reciprocal of the source ratio times the cell ratio times the column
        // count, rounded. For example, a source ratio of 2.0, a cell ratio of 0.5 and 100 columns
        // give round(0.5 * 0.5 * 100) = 25 rows.
        final double inputAspectRatio = 1 / new ImageSize(AppGlobals.bitmap.getWidth(), AppGlobals.bitmap.getHeight()).aspectRatio();
        final double outputAspectRatio = charCell.aspectRatio();

        return (int) Math.round(inputAspectRatio * outputAspectRatio * columns);
    }

    @Override
    public String getLabel() {
        return progressMessage;
    }

    protected void onTaskFinished(final Void aVoid) {

        finished = true;

        // Checks run in a fixed order: out of memory (an OutOfMemoryError, or failed set) wins
        // over abort, which wins over any other failure. An aborted run with complete output still
        // reports FAIL_USER_ABORTED, because success requires !isAborted().
        boolean success = (error == null) && !failed && (asciiBitmap != null) && (asciiText != null) && !isAborted();

        if (!success) {

            if ((error instanceof OutOfMemoryError) || failed) {
                AppGlobals.logDebug("out of memory");
                callback.onResult(AsciifyResult.failure(AsciifyResult.CompletionStatus.FAIL_OUT_OF_MEMORY, getRenderMode()));
            } else if (isAborted()) {
                AppGlobals.logDebug("aborted");
                callback.onResult(AsciifyResult.failure(AsciifyResult.CompletionStatus.FAIL_USER_ABORTED, getRenderMode()));
            } else {
                AppGlobals.logDebug("null asciiImage " + (asciiBitmap == null));
                AppGlobals.logDebug("null asciiText " + (asciiText == null));
                AppGlobals.logDebug("isAborted " + (isAborted()));

                callback.onResult(AsciifyResult.failure(AsciifyResult.CompletionStatus.FAIL_OTHER, getRenderMode()));
            }
        } else {
            AppGlobals.logDebug("Success asciifying");

            final AsciifyResult result = AsciifyResult.successWithColours(
                    asciiBitmap,
                    asciiText,
                    pixelColours,
                    getRenderMode());

            callback.onResult(result);
            // The task drops its references once the result holds them.
            asciiBitmap = null;
            asciiText = null;
        }
    }

    @Override
    public boolean isEnabled() {
        return finished;
    }

    public AlgorithmHelper.Algorithm getRenderMode() {
        return parameters.getAlgorithm();
    }

    public void abort() {
        aborted = true;
        progressMessage = "Aborting...";
    }

    @Override
    public boolean isAborted() {
        return aborted;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onTaskFinished(aVoid);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        finished = false;

        // The previous stored image is recycled before the new render allocates its bitmaps, and a
        // garbage collection is requested.
        if (AppGlobals.photoStore != null) {
            AppGlobals.photoStore.recycleBitmap();
        }
        AppGlobals.photoStore = null;
        this.asciiText = null;

        System.gc();

        // With no source photo set, the bundled test_image drawable is rendered instead.
        if (AppGlobals.bitmap == null) {
            AppGlobals.bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.test_image);
        }
    }
}
