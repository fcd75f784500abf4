/*
 * Wraps one image URI and turns it into a bitmap sized for a target area, with a rotation in
 * 90-degree steps. Callers set the target size with setTargetSize and then call getBitmap, which
 * decodes through UriBitmapLoader, scales with BitmapUtils and rotates the result into a single
 * cached bitmap. The URI can be saved to and restored from the app's private SharedPreferences
 * under PERSISTED_SOURCE_URI, a key that UriBitmapLoader also clears after a failed load.
 */
package com.galnovan.phototext.mainactivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;

import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.analytics.AnalyticsTracker;
import com.galnovan.phototext.analytics.EventType;
import com.galnovan.phototext.imageproc.BitmapUtils;

class ImageSource {
    private final Context context;
    private final Uri uri;
    /**
     * Owned by this object and recycled by release and at the start of every load, so a bitmap
     * returned by getBitmap is invalid after the next getBitmap or release call.
     */
    private Bitmap cachedBitmap;
    private int targetWidth = 0;
    private int targetHeight = 0;
    /**
     * Kept at 0, 90, 180 or 270 by rotate; loadScaledBitmap rejects any other value.
     */
    private int rotation = 0;

    public ImageSource(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /**
     * Returns null when the key is missing or holds the empty string, which is what
     * clearPersistedUri and a failed load write instead of removing the key.
     */
    public static ImageSource restoreFromPreferences(Context context) {
        ImageSource result = null;
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String unparsedUri = prefs.getString("PERSISTED_SOURCE_URI", "");
        if (!"".equals(unparsedUri)) {
            Uri uri = Uri.parse(unparsedUri);
            result = new ImageSource(context, uri);
            AppGlobals.logDebug("loaded source uri from persistence" + uri.toString());
        }
        return result;
    }

    public static void release(ImageSource source) {
        if(source == null) {
            return;
        }
        if(source.cachedBitmap != null) {
            source.cachedBitmap.recycle();
        }
        source.cachedBitmap = null;
    }


    private void loadScaledBitmap() {
        if(targetWidth <= 0 || targetHeight <= 0 || isUriEmpty()) {
            AnalyticsTracker.getInstance().trackEvent(EventType.SCREEN_SIZE_NOT_INITIALISED);
            // Without a target size there is nothing to scale to, so the cache is emptied and
            // getBitmap returns null.
            release(this);
            return;
        }
        AppGlobals.logDebug("creating scaled source image from URi : " + uri);
        release(this);

        final UriBitmapLoader bitmapLoader = new UriBitmapLoader(context);

        int fullHeight = 0;
        int fullWidth = 0;
        // For 90 and 270 the scale size is swapped: with a target of 1080x1920 and rotation 90,
        // the bitmap is scaled to 1920x1080 before it is passed to rotateBitmap with 90.
        switch (rotation) {
            case 0:
            case 180:
                fullWidth = targetWidth;
                fullHeight = targetHeight;
                break;
            case 90:
            case 270:
                fullWidth = targetHeight;
                fullHeight = targetWidth;
                break;
            default:
                cachedBitmap = null;
                AnalyticsTracker.getInstance().trackEvent(EventType.UNSUPPORTED_ROTATION_ANGLE);
                return;
        }

        Bitmap bitmap = bitmapLoader.loadBitmap(uri, targetHeight, targetWidth);
        if (bitmap == null) {
            cachedBitmap = null;
            AnalyticsTracker.getInstance().trackMessage("failed load full:" + this.getClass().getSimpleName() + " scheme:" + uri.getScheme());
            return;
        } else {
            cachedBitmap = BitmapUtils.scaleBitmap(bitmap, fullWidth, fullHeight);
            bitmap.recycle();
            // Rotation 0 skips the extra copy; otherwise the unrotated scaled bitmap is recycled
            // once the rotated one exists.
            if (rotation > 0 && cachedBitmap != null) {
                Bitmap rotated = BitmapUtils.rotateBitmap(cachedBitmap, rotation);
                cachedBitmap.recycle();
                cachedBitmap = rotated;
            }
            System.gc();

        }
    }

    public void setTargetSize(int width, int height) {
        this.targetWidth = width;
        this.targetHeight = height;
    }

    public boolean isLoadable() {
        UriBitmapLoader bitmapLoader = new UriBitmapLoader(context);
        return uri.toString().equals("") ? false : bitmapLoader.isDecodable(uri);
    }

    public boolean isUriEmpty() {
        return uri == null || "".equals(uri.toString());
    }

    public void persistUri() {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putString("PERSISTED_SOURCE_URI", uri.toString()).apply();
        AppGlobals.logDebug("persisted Uri " + uri.toString());
    }

    public void clearPersistedUri() {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putString("PERSISTED_SOURCE_URI", "").apply();
        AppGlobals.logDebug("cleared persisted Uri");
    }

    public Bitmap getBitmap() {
        // Decodes again on every call instead of reusing the cache, so size or rotation changes
        // made since the last call take effect.
        loadScaledBitmap();
        return cachedBitmap;
    }

    public void rotate() {
        // Cycles through 0, 90, 180, 270 and back to 0; the new angle is applied on the next
        // getBitmap.
        rotation += 90;
        if (rotation == 360) {
            rotation = 0;
        }
    }
}
