/*
 * Wraps a platform Dialog so callers can show it and size its window against the screen; only code
 * in this package can build one, because the constructor is package-private.
 */
package com.galnovan.onionlib.dialog;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

/**
 * A dialog about a file, made by SaveFileDialog.
 */
public class FileDialog {
    private final Dialog dialog;

    FileDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Sizes the window to fractions of the screen; a fraction of 0 leaves that side to the
     * content.
     */
    public void setWindowSize(float widthFraction, float heightFraction) {
        DisplayMetrics metrics = dialog.getContext().getResources().getDisplayMetrics();
        // Fractions apply to the display in pixels, so 0.9 on a 1080-pixel-wide screen gives
        // Math.round(972.0) = 972; a fraction of 0 or below falls back to WRAP_CONTENT.
        int width = widthFraction > 0 ? Math.round(metrics.widthPixels * widthFraction)
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = heightFraction > 0 ? Math.round(metrics.heightPixels * heightFraction)
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
    }
}
