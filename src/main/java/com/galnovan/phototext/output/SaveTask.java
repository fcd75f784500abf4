/*
 * Wraps saveBitmap in an AsyncTask, so a bitmap can be written to a file off the main thread when
 * the task is started with execute. The save result is discarded, and the pre and post hooks only
 * log.
 */
package com.galnovan.phototext.output;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.galnovan.phototext.AppGlobals;

import java.io.File;

public class SaveTask extends AsyncTask<Void, Void, Void> {
    Context context;
    File file;
    Bitmap bitmap;

    public SaveTask(Bitmap bitmap, Context context, File file) {
        this.file = file;
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The boolean from saveBitmap is dropped, so a failed or refused save is visible only in
        // the debug log.
        FileSaver.saveBitmap(bitmap, context, file);
        return null;
    }
    protected void onPostExecute(Void result) {
        AppGlobals.logDebug("async saving done");
    }

    protected void onPreExecute() {
        AppGlobals.logDebug("async saving");
    }


}
