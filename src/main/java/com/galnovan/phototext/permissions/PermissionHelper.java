/*
 * Wraps the Android check and request for write access to external storage.
 * requestStoragePermission asks the user, and the answer arrives in the activity's
 * permission-result callback under the given request code. isGranted reads that answer.
 */
package com.galnovan.phototext.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionHelper {

    public static void requestStoragePermission(int requestCode, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    public static boolean hasStoragePermission(Context context) {
        int permissionCheck = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGranted(int[] grantResults) {
        // Only the first result is checked, matching the single permission requested; an empty
        // array, as for an interrupted request, counts as denied.
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
}
