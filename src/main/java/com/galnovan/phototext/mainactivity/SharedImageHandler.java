/*
 * Holds the image Uri from an incoming share intent until MainActivity loads it. handleShareIntent
 * records the Uri, hasSharedImage and getSharedImageUri let the activity check and read it on
 * focus, and clearSharedImage drops it so it loads only once.
 */
package com.galnovan.phototext.mainactivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galnovan.phototext.AppGlobals;

public class SharedImageHandler {

    final Context context;
    private Uri sharedImageUri = null;

    public SharedImageHandler(Context ctx) {
        context = ctx;
    }

    /**
     * Only ACTION_SEND with a type beginning with "image/" counts; a missing type is rejected.
     */
    private boolean isShareIntent(Intent intent) {
        return Intent.ACTION_SEND.equals(intent.getAction()) &&
            intent.getType() != null &&
            intent.getType().startsWith("image/");
    }

    public boolean hasSharedImage() {
        return sharedImageUri != null;
    }

    /**
     * Returns true exactly when the intent was a share; other intents leave any stored Uri
     * unchanged.
     */
    public boolean handleShareIntent(Intent intent) {
        boolean notShared = true;

        if ( isShareIntent(intent) ) {
            // The stream extra may be absent, which leaves the Uri null and hasSharedImage false.
            sharedImageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            AppGlobals.logDebug("received shared Uri " + sharedImageUri);
            notShared = false;
        }

        return !notShared;
    }

    public Uri getSharedImageUri() {
        return sharedImageUri;
    }

    public void clearSharedImage() {
        sharedImageUri = null;
    }
}
