/*
 * Loads an ImageSource from one Uri off the main thread, then hands the outcome to a callback on
 * the main thread. loadImage runs in doInBackground and records any thrown error in a field;
 * deliver runs in onPostExecute, reports failures to analytics and passes the loaded image or null
 * to the callback set beforehand.
 */
package com.galnovan.phototext.mainactivity;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.analytics.AnalyticsTracker;
import com.galnovan.phototext.analytics.EventType;
import com.galnovan.phototext.callback.Callback;

public class ImageLoadTask extends AsyncTask<Uri, Void, ImageSource> {

    private final Context context;
    /**
     * Written on the background thread by loadImage and read afterwards in deliver.
     */
    Throwable error = null;

    public ImageLoadTask(final Context context) {
        this.context = context;
    }

    private Callback<ImageSource> callback = null;

    public static ImageLoadTask create(final Context context) {
        return new ImageLoadTask(context);
    }

    /**
     * Must be called before execute, since deliver throws when no callback is set.
     */
    public ImageLoadTask setCallback(Callback<ImageSource> cb) {
        this.callback = cb;
        return this;
    }

    /**
     * Only a single Uri is accepted; zero or several return null with no error, which deliver
     * reports as a load failure.
     */
    protected ImageSource loadImage(Uri... params) {
        try {
            if (params.length == 1) {
                return new ImageSource(context, params[0]);
            }
        } catch (Throwable t) {
            error = t;
        }

        return null;
    }

    protected void deliver(ImageSource image) {
        if (callback == null) {
            throw new RuntimeException("onImageLoaded callback is null");
        }

        // Reached only when no error was caught and an image exists.
        if (!(error != null || image == null)) {
            // An image that was built but cannot be loaded is tracked, but the callback is not
            // invoked in this case.
            if (!image.isLoadable()) {
                AnalyticsTracker.getInstance().trackEvent(
                        EventType.LOAD_SOURCE_IMAGE_FAILED_UNKNOWN_REASON
                );
            } else {
                // The Uri is persisted before the callback runs, so the stored Uri matches the
                // source the activity receives.
                image.persistUri();
                callback.accept(image);
            }
            return;
        }

        AppGlobals.showToast("could not load source image :(");
        AnalyticsTracker.getInstance()
                .trackEvent(EventType.LOAD_SOURCE_IMAGE_FAILED_WITH_EXCEPTION);

        // Callers receive null on failure; SourceRefreshListener then clears MainActivity's
        // source.
        callback.accept(null);
    }

    @Override
    protected ImageSource doInBackground(Uri[] params) {
        return loadImage(params);
    }

    @Override
    protected void onPostExecute(ImageSource image) {
        deliver(image);
    }

}
