/*
 * Result handler ActivityResultRouter registers under request code 2; it passes the camera capture
 * result back to routeCamera, which has MainActivity load the pending photo Uri.
 */
package com.galnovan.phototext.mainactivity;

import android.content.Intent;

final class CameraResultListener implements ActivityResultRouter.ResultHandler {
    private final ActivityResultRouter router;

    private CameraResultListener(ActivityResultRouter router) {
        this.router = router;
    }

    public static ActivityResultRouter.ResultHandler create(ActivityResultRouter router) {
        return new CameraResultListener(router);
    }

    @Override
    public void handle(int resultCode, Intent data) {
        router.routeCamera(resultCode, data);
    }
}
