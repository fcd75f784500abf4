/*
 * Writes a two-tone PNG to disk and returns a file Uri for it, so tests can pass image input in
 * through a Uri.
 */
package com.galnovan.phototext;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Source images that tests write as files, as a gallery or camera app would.
 */
public final class TestImages {

    private TestImages() {
    }

    /**
     * A PNG of width x height, black on its left half and white on its right half.
     */
    public static Uri writeHalfDarkPng(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < height; y++) {
            // width / 2 rounds down, so for width 5 columns 0 and 1 turn black and columns 2 to 4
            // stay white.
            for (int x = 0; x < width / 2; x++) {
                bitmap.setPixel(x, y, Color.BLACK);
            }
        }
        // Parent directories are created first, so the stream can open inside a folder that does
        // not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
