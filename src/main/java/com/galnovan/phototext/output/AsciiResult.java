/*
 * Holds one rendered bitmap together with whether it is real ASCII art or an error image. It can
 * write an ASCII image to a fixed temp.png so getUri can hand out a file Uri. A null bitmap always
 * makes the type ERROR_IMAGE, whatever was passed in. release and recycleBitmap free the bitmap's
 * pixels, after which the bitmap must not be drawn or saved.
 */
package com.galnovan.phototext.output;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/**
 * container for an image that can be saved to a temporary file
 */
public class AsciiResult {
    public enum ImageType {
        ASCII_IMAGE,
        ERROR_IMAGE
    }

    public final Bitmap bitmap;
    private File tempFile;
    private ImageType type;

    public AsciiResult(Bitmap bitmap, ImageType type) {
        this.bitmap = bitmap;
        if (this.bitmap == null) {
            this.type = ImageType.ERROR_IMAGE;
        }
        else {
            this.type = type;
        }
    }

    public static void release(AsciiResult instance) {
        if (instance != null) {
            instance.recycleBitmap();
            // Clearing tempFile makes getUri return null, and a null type makes later
            // saveToTempFile calls do nothing.
            instance.tempFile = null;
            instance.type = null;
        }
    }

    public ImageType getType() {
        return type;
    }

    public void saveToTempFile(Context context) {
        if (type == ImageType.ASCII_IMAGE) {
            // Prefers the external cache and falls back to the internal files directory when
            // external storage is unavailable. The same name is reused, so each save overwrites
            // the previous temp image.
            tempFile = new File(context.getExternalCacheDir(), "temp.png");
            if (context.getExternalCacheDir() == null) {
                tempFile = new File(context.getFilesDir(), "temp.png");
            }

            SaveTask saveTask = new SaveTask(bitmap, context, tempFile);
            // doInBackground is called directly, so the PNG is written synchronously on the
            // calling thread and the pre and post hooks do not run. It goes through saveBitmap,
            // which writes nothing without storage permission.
            saveTask.doInBackground();
        }
    }

    public Uri getUri() {
        // Null until saveToTempFile has run for an ASCII_IMAGE, and null again after release.
        return tempFile != null ? Uri.fromFile(tempFile) : null;
    }

    public void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    protected void finalize() {
        // A result dropped without release still frees its pixels when it is collected.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
