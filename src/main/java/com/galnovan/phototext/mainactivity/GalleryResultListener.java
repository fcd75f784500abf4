/*
 * Result handler ActivityResultRouter registers under request code 1; it passes the gallery pick
 * result back to routeGallery, which reads the picked Uri and starts loading.
 */
package com.galnovan.phototext.mainactivity;

import android.content.Intent;

final class GalleryResultListener implements ActivityResultRouter.ResultHandler {
    private final ActivityResultRouter router;

    private GalleryResultListener(ActivityResultRouter router) {
        this.router = router;
    }

    public static ActivityResultRouter.ResultHandler create(ActivityResultRouter router) {
        return new GalleryResultListener(router);
    }

    @Override
    public void handle(int resultCode, Intent data) {
        router.routeGallery(resultCode, data);
    }
}
