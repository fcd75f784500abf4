/*
 * Decodes an image behind a URI through the ContentResolver, downsampling by a power of two so
 * that the decoded image is not needlessly larger than a requested size. loadBitmap rejects an
 * empty URI, and decodeBitmap reads the bounds first and then the pixels. Every failure is caught
 * and passed to handleLoadError, which shows a toast, logs an analytics event and may clear the
 * persisted source URI. isDecodable is a lighter check that reads only the image header.
 */
package com.galnovan.phototext.mainactivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.analytics.AnalyticsTracker;
import com.galnovan.phototext.analytics.EventType;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class UriBitmapLoader {

    final Context context;

    public UriBitmapLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns a power of two, as inSampleSize expects, or 1 when the image already fits. For a
     * 3000x4000 image with a required size of 1000x1000, halves are 1500 and 2000. The loop passes
     * once and then stops at 750, giving 2.
     */
    private int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        if (width > reqWidth || height > reqHeight) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Both halved sides must still reach the request before the sample grows: for a
            // 2000x500 image with 1000x1000 requested, the height gives 250 < 1000, so the result
            // stays 1.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private void handleLoadError(Throwable throwable, Uri uri) {
        // This check stands apart from the chain below, so a FileNotFoundException also goes on to
        // reach the final else branch.
        if (throwable instanceof FileNotFoundException) {
            AppGlobals.showToast("no image");
        }
        if (throwable instanceof OutOfMemoryError) {
            AppGlobals.showToast("Not enough memory to load selected image :(");
            AnalyticsTracker.getInstance().trackEvent(EventType.LOAD_SOURCE_IMAGE_FAILED_OUT_OF_MEMORY);
        } else if ((throwable instanceof SecurityException) && throwable.getMessage().contains("permission.MANAGE_DOCUMENTS")) {
            //permission problem - ignore
        } else {
            AnalyticsTracker.getInstance().trackEvent(EventType.LOAD_SOURCE_IMAGE_FAILED_UNKNOWN_REASON);
            AppGlobals.showToast("could not read image from " + uri);
            // Clears the saved source only when it is the URI that just failed, so that a later
            // restore does not retry it.
            clearPersistedIfMatches(uri);
        }
    }

    private Bitmap decodeBitmap(Uri uri, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;

        try {
            InputStream input = context.getContentResolver().openInputStream(uri);
            final BitmapFactory.Options decoderOptions = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight and allocates no pixels. The stream
            // is then closed and opened again because the first decode has consumed it.
            decoderOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, decoderOptions);
            input.close();

            int sampleSize = calculateSampleSize(decoderOptions, reqWidth, reqHeight);

            decoderOptions.inJustDecodeBounds = false;
            decoderOptions.inSampleSize = sampleSize;

            input = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(input, null, decoderOptions);
            input.close();
        } catch (Throwable throwable) {
            handleLoadError(throwable, uri);
        }
        return bitmap;
    }

    private void clearPersistedIfMatches(Uri uri) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String unparsedUri = prefs.getString("PERSISTED_SOURCE_URI", "");
        if (uri != null && uri.toString().equals(unparsedUri)) {
            prefs.edit().putString("PERSISTED_SOURCE_URI", "").apply();
        }
    }

    Bitmap loadBitmap(Uri uri, int reqWidth, int reqHeight) {
        if (uri != null && !"".equals(uri.toString())) {
            return decodeBitmap(uri, reqWidth, reqHeight);
        } else {
            AnalyticsTracker.getInstance().trackEvent(EventType.SOURCE_URI_NOT_INITIALISED);
            return null;
        }
    }

    public boolean isDecodable(Uri uri) {
        boolean canDecode = false;
        // Try-with-resources closes the stream, and any URI that cannot be opened or read counts
        // as not decodable.
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, options);
            // When the decoder cannot read an image header it leaves the sizes non-positive, so
            // this stays false.
            canDecode = options.outHeight > 0 && options.outWidth > 0;
        } catch (Exception ignored) {
        }
        return canDecode;
    }
}
