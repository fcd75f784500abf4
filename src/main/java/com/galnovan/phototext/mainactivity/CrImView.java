package com.galnovan.phototext.mainactivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.ui.CropOverlay;

/**
 * Displays a cropped view of the source image, and allows resizing
 * of the visible rectangle to select the area of the source image
 * that will be used for conversion to ASCII.
 */
public class CrImView extends View {
    private Paint paint;

    // Scaled source image
    private Bitmap bitmap = null;

    // bounds of the scaled source image in full-sized canvas
    private Rect bitmapBounds = new Rect();

    // overlay that represents the resizable cropping rectangle
    private CropOverlay cropper;

    // runnable which will run when the size of the view changes
    private Runnable sizeChangedCallback = null;

    /**
     * Two-argument constructor used when the view is inflated from a layout.
     */
    public CrImView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
        cropper = new CropOverlay(this);
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setARGB(255, 0, 170, 255);
    }

    public boolean hasSize() {
        return getWidth() > 0 && getHeight() > 0;
    }

    public boolean hasBitmap() {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Frees the pixel memory and drops the reference; hasBitmap and onDraw then treat the view as
     * empty.
     */
    public void recycleBitmap() {
        if ( bitmap != null ){
            bitmap.recycle();
        }
        bitmap = null;

        System.gc();
    }

    // Return a copy of the image displayed in the cropper.
    public Bitmap getClippedBitmap() {

        // Crop fractions are relative to the scaled bitmap, not the view; e.g. left 0.25 of a 400
        // px wide bitmap is pixel 100.
        int left = Math.round(cropper.getLeftFraction() * bitmap.getWidth());
        int top = Math.round(cropper.getTopFraction() * bitmap.getHeight());

        // At least 1 px, because createBitmap rejects a zero width or height.
        int width = Math.max(Math.round(cropper.getWidthFraction() * bitmap.getWidth()), 1);
        int height = Math.max(Math.round(cropper.getHeightFraction() * bitmap.getHeight()), 1);

        // If rounding pushes the crop past the bitmap edge, it is cut at that edge so
        // createBitmap gets a rectangle inside the source.
        if ( left + width > bitmap.getWidth() ) {
            width = bitmap.getWidth() - left;
        }

        if ( top + height > bitmap.getHeight() ) {
            height = bitmap.getHeight() - top;
        }

        // Collects before allocating the copy, which can be large.
        System.gc();

        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fills the view with the opaque blue paint as a background behind the image.
        canvas.drawRect(0, 0, getRight(), getHeight(), paint);

        // The crop overlay is drawn only over a live bitmap.
        if ( bitmap != null && !bitmap.isRecycled() ) {
            canvas.drawBitmap(bitmap, bitmapBounds.left, bitmapBounds.top, null);

            cropper.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        if ( sizeChangedCallback != null ) {
            AppGlobals.logDebug("onSizeChanged (" + oldw + "," + oldh + ")->(" + width + "," + height + ")");
            sizeChangedCallback.run();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;

        // Only touches consumed by the crop overlay cause a redraw; all others return false to the
        // parent.
        if (cropper.onTouch(event)) {
            invalidate();
            handled = true;
        }

        return handled;
    }

    public void setOnSizeChangedCallback(Runnable callback) {
        sizeChangedCallback = callback;
    }

    /**
     * An invalid source clears the bitmap; a view without size returns early and keeps the
     * previous bitmap.
     */
    public void setSourceImage(ImageSource image) {
        if (image == null || !image.isLoadable()) {
            AppGlobals.logDebug("null or invalid source image");
            bitmap = null;
            return;
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        AppGlobals.logDebug("screen width : " + viewWidth + " height : " + viewHeight);

        if (viewHeight <= 0 || viewWidth <= 0) {
            return;
        }

        // The image is scaled to fit the view's current dimensions.
        image.setTargetSize(viewWidth, viewHeight);

        bitmap = image.getBitmap();

        if ( bitmap != null ) {
            AppGlobals.logDebug("scaled source size : " + bitmap.getWidth() + ", " + bitmap.getHeight());

            // Centers the bitmap; e.g. a 600x400 bitmap in a 1000x800 view sits at left 200, top
            // 200.
            int left = (getWidth() - bitmap.getWidth()) / 2;
            int right = left + bitmap.getWidth();
            int top = (getHeight() - bitmap.getHeight()) / 2;
            int bottom = top + bitmap.getHeight();

            bitmapBounds.set(left, top, right, bottom);
            // The overlay gets the bitmap bounds so its fractions refer to the image, not the
            // view.
            cropper.setImageRect(bitmapBounds);
        } else {
            AppGlobals.logDebug("null scaled source image");
        }

        invalidate();
    }

}
