/*
 * Maps activity request codes to handlers and forwards each returned result to MainActivity. Each
 * handler object calls back into routeGallery or routeCamera, which update the activity's photoUri
 * and ask it to load the pending image.
 */
package com.galnovan.phototext.mainactivity;

import android.app.Activity;
import android.content.Intent;

import com.galnovan.phototext.AppGlobals;

import java.util.HashMap;
import java.util.Map;

public class ActivityResultRouter {

    // how can we avoid holding a direct reference to main?
    final MainActivity activity;

    public interface ResultHandler {
        void handle(int resultCode, Intent intent);
    }

    Map<Integer, ResultHandler> handlers = new HashMap<>();

    /**
     * Codes 1 and 2 match the ones MainActivity passes to startActivityForResult in pickImage and
     * startCamera.
     */
    public ActivityResultRouter(MainActivity mainActivity) {
        this.activity = mainActivity;
        // request codes: 1 gallery pick, 2 camera capture
        handlers.put(1, GalleryResultListener.create(this));
        handlers.put(2, CameraResultListener.create(this));
    }

    /**
     * A cancelled or failed pick only shows a toast; a successful one stores the returned content
     * Uri before loading.
     */
    private void onGalleryPicked(int resultCode, Intent returnedIntent) {
        if (resultCode != Activity.RESULT_OK) {
            AppGlobals.showToast("nothing selected");
            return;
        }

        activity.photoUri = returnedIntent.getData();
        activity.loadPendingImage();
    }

    /**
     * The result code is not checked; loadPendingImage loads the file Uri startCamera stored, or
     * releases resources if none is set.
     */
    private void onCameraCaptured(int resultCode, Intent unused) {
        activity.loadPendingImage();
    }

    final void routeCamera(int resultCode, Intent intent) {
        onCameraCaptured(resultCode, intent);
    }

    final void routeGallery(int resultCode, Intent intent) {
        onGalleryPicked(resultCode, intent);
    }

    /**
     * Any request code other than 1 or 2 throws a RuntimeException instead of being ignored.
     */
    public void dispatch(int requestCode, int resultCode, Intent intent) {
        if (!handlers.containsKey(requestCode)) {
            throw new RuntimeException("no handler for request code " + requestCode);
        }

        handlers.get(requestCode).handle(resultCode, intent);
    }
}
