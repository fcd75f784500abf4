/*
 * Static state shared across activities: the current context, the bitmap and ascii art being
 * edited, the stored result and a single ad manager. Each activity calls init before touching
 * adManager, because init is what creates the manager and points it at the new context.
 * releaseResources drops the editing data, and the other methods are helpers for logging, toasts,
 * pausing and resuming ads, and the photo directory.
 */
package com.galnovan.phototext;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.galnovan.phototext.ads.AdManager;
import com.galnovan.phototext.imageproc.asciiart.AsciiGrid;
import com.galnovan.phototext.output.AsciiResult;

import java.io.File;
import java.util.ArrayList;

public class AppGlobals {

    public static boolean debugMode = true;

    /** enables logDebug output */
    public static boolean logEnabled = true;

    /** context of the current activity, set by init */
    public static Context context = null;

    /** Bitmap currently being edited*/
    public static Bitmap bitmap = null;

    /** The AsciiArt that has been created and optionally edited. */
    public static AsciiGrid asciiArt = null;

    /** indices belonging to the asciiArt */
    public static ArrayList<Integer> indices = null;

    /** the stored AsciiArt */
    public static AsciiResult photoStore = null;

    public static AdManager adManager = null;

    /**
     * The bitmap is recycled before its reference is cleared so that its pixel memory is freed at
     * once, and System.gc is only a request to collect.
     */
    public static void releaseResources(){
        if (bitmap != null) {
            bitmap.recycle();
        }

        AsciiResult.release(AppGlobals.photoStore);

        bitmap = null;
        asciiArt = null;
        photoStore = null;
        System.gc();
    }

    /** sets the context and creates the adManager if it does not exist yet */
    public static void init(Context context){
        AppGlobals.context = context;
        // The manager is built once, with the first context, and later calls only swap its
        // context.
        if (adManager == null)
            createAdManager();
        adManager.setContext(context);
    }

    public static void logDebug(String msg){
        if (logEnabled){
            if (msg == null)
                msg = "trying to log null String";
            Log.v("PHOTOTEXT_TAG:",msg);
        }
    }

    public static void pauseAds(){
        if (adManager != null)
            adManager.pauseBanner();
    }

    public static void showToast(String msg){
        // A toast needs a context, so until init has run this only logs.
        if (context == null){
            logDebug("cannot toast with null AppGlobals.context");
            return;
        }
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }

    public static void resumeAds(){
        if (adManager != null)
            adManager.resumeBanner();
    }

    public static File getPhotoDirectory(){
        // The folder is created, along with any missing parents, on first use.
        File dir = Environment.getExternalStoragePublicDirectory("PhotoText");
        if (!dir.exists()){
            dir.mkdirs();
        }
        return dir;
    }

    private static void createAdManager(){
        adManager = new AdManager(AppGlobals.context);
    }
}
