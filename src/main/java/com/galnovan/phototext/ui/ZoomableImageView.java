package com.galnovan.phototext.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.imageproc.ScaleMatrix;

/**
 * Shows a bitmap through a ScaleMatrix, with pinch zoom about the fingers' focus and one-finger
 * panning, and snaps the image back into the view after each gesture.
 */
public class ZoomableImageView extends View {
	private enum TouchMode { NONE, TRANSLATING, SCALING };

	private Bitmap image;
	private ScaleGestureDetector scaleDetector;

	private TouchMode touchMode = TouchMode.NONE;
	/**
	 * Static, so every instance of this view shares one last-touch point.
	 */
	private static Point lastTouch = new Point();

	private ScaleMatrix matrix = new ScaleMatrix();
	/**
	 * Holds two corner points for mapPoints, (left,top) then (right,bottom); setImage keeps left
	 * and top at 0, so [2] and [3] are also the image width and height.
	 */
	private float[] imageBounds = new float[] {0,0,0,0}; // left, top, right, bottom
	private float[] mappedBounds = new float[] {0,0,0,0}; // left, top, right, bottom

	
	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scalef = detector.getScaleFactor();
				// Moving the focus to the origin, scaling, then moving it back keeps the point
				// under the fingers fixed. For example, with focus (100,50) and factor 2, (100,50)
				// goes to (0,0), stays at (0,0), then returns to (100,50).
				matrix.postTranslate(-detector.getFocusX(), -detector.getFocusY());
				matrix.postScale(scalef, scalef);
				matrix.postTranslate(detector.getFocusX(), detector.getFocusY());
				return true;
			}

			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				touchMode = TouchMode.SCALING;
				return true;
			}


			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
				touchMode = TouchMode.NONE;
				snapToBounds();
			}
		});
	}

	/**
	 * Chooses a layout by whether the mapped image fits the view on each axis. The image is then
	 * centred on any axis where it fits and pinned to the edges on any axis where it overflows.
	 */
	private boolean snapToBounds() {
		float mappedScale;
		
		mappedScale = matrix.getScaleX();
		
		matrix.mapPoints(mappedBounds, imageBounds);

		float mappedLeft = mappedBounds[0];
		float mappedTop  = mappedBounds[1];
		float mappedRight = mappedBounds[2];
		float mappedBottom = mappedBounds[3];

		float mappedHeight = mappedBottom - mappedTop;
		float mappedWidth  = mappedRight  - mappedLeft;

		float maxX = getWidth()  - mappedWidth;
		float maxY = getHeight() - mappedHeight;
		
		// When the image fits both ways it is re-fitted to fill the view and centred. For example,
		// a 500x500 image in a 1000x800 view gets scale min(2, 1.6) = 1.6 and size 800x800, at
		// offset (100, 0).
		if (maxX >= 0 && maxY >= 0) {
			// image fits view
			float bounded_scale = Math.min((float)getWidth()/imageBounds[2], (float)getHeight()/imageBounds[3]);

			float bounded_width = imageBounds[2]*bounded_scale;
			float bounded_height = imageBounds[3]*bounded_scale;
			float bounded_x = (float)getWidth() - bounded_width;
			float bounded_y = (float)getHeight() - bounded_height;

			matrix.reset();
			matrix.postScale(bounded_scale, bounded_scale);
			matrix.postTranslate(bounded_x/2, bounded_y/2);
			invalidate();
			
			return true;
			
		} else if (maxX >= 0 && maxY < 0) {
			// image fits width, may have spare space top/bottom
			float bounded_y;
			
			if (mappedTop > 0) {
				bounded_y = 0;
			} else {
				if (mappedBottom < getHeight()) {
					bounded_y = getHeight() - mappedHeight;
				} else {
					bounded_y = mappedTop;
				}
			}
			
			// The matrix is rebuilt from the current scale alone, so any earlier translation is
			// replaced by the values computed above.
			matrix.reset();
			matrix.postScale(mappedScale, mappedScale);
			matrix.postTranslate(maxX/2f, bounded_y);
			return true;	

		} else if (maxX < 0 && maxY >= 0) {
			// image fits height, may have spare space left/right
			float bounded_x;

			if (mappedLeft > 0) {
				bounded_x = 0;
			} else {
				if (mappedRight < getWidth()) {
					bounded_x = getWidth() - mappedWidth;
				} else {
					bounded_x = mappedLeft;
				}
			}

			matrix.reset();
			matrix.postScale(mappedScale,  mappedScale);
			matrix.postTranslate(bounded_x, maxY/2f);
			return true;
		} else {
			// The image overflows both axes, so only gaps at the edges are closed.
			return clampTranslation();
		}	
	}

	// move the image to ensure that it overlaps the visible area.
	// if the image is smaller than the view, centre it in that axis.
	private boolean clampTranslation() {
		matrix.mapPoints(mappedBounds, imageBounds);

		float mappedLeft = mappedBounds[0];
		float mappedRight = mappedBounds[2];
		float mappedTop = mappedBounds[1];
		float mappedBottom = mappedBounds[3];

		float x = 0, y = 0;

		// Each axis is handled on its own. A gap on the left or top side is checked first, so the
		// opposite side is only pulled in when that first side has no gap.
		if (mappedLeft > 0) {
			// gap on left
			x = -mappedLeft;
		} else if (mappedRight < getWidth()){ 
			// gap on right
			x = getWidth() - mappedRight;
		}

		if (mappedTop > 0) {
			// gap at top
			y = -mappedTop;
		} else if (mappedBottom < getHeight()) {
			// gap on bottom
			y = getHeight() - mappedBottom;
		}
		matrix.postTranslate(x, y);
		
		return (x != 0 && y != 0);
	}

	private float measureImageWidth() {
		return imageBounds[2] - imageBounds[0];
	}

	private float measureImageHeight() {
		return imageBounds[3] - imageBounds[1];
	}

	private float measureMappedWidth() {
		return mappedBounds[2] - mappedBounds[0];
	}

	private float measureMappedHeight() {
		return mappedBounds[3] - mappedBounds[1];
	}

	/**
	 * Scales by the larger of the two size ratios so the whole image fits, then centres it along
	 * the other axis. For example, a 2000x500 image in a 1000x500 view gets scale 0.5, a mapped
	 * size of 1000x250, and dy = 125. Before layout the view size is 0, so both ratios are
	 * infinite and the scale becomes 0.
	 */
	public void fitToView() {
		float dx, dy;
		float w = getWidth(), h = getHeight();

		float wratio = measureImageWidth() / w;
		float hratio = measureImageHeight() / h;

		matrix.reset();

		float scale;
		if (wratio > hratio) {
			scale = 1f / wratio;
		} else {
			scale = 1f / hratio;
		}
		matrix.postScale(scale, scale);

		// The mapped bounds are refreshed here so that the measureMapped values reflect the new
		// scale.
		matrix.mapPoints(mappedBounds, imageBounds);

		if (wratio > hratio) {
			dx = 0;
		} else {
			dx = 0.5f * (w - measureMappedWidth());
		}

		if (wratio > hratio) {
			dy = 0.5f * (h - measureMappedHeight());
		} else {
			dy = 0;
		}

		matrix.postTranslate(dx, dy);

		AppGlobals.logDebug(String.format("scale %f, translate %f, %f", scale, dx, dy));

		invalidate();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawing a recycled bitmap throws, so one is skipped.
		if (image != null && !image.isRecycled()) {
			canvas.drawBitmap(image, matrix, null);
		}
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		boolean handled = false; 
		
		if (image != null) {

			// The detector sees every event first, so its callbacks can switch the mode to SCALING
			// before the branches below run.
			scaleDetector.onTouchEvent(event);

			if (touchMode == TouchMode.SCALING) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					touchMode = TouchMode.NONE;
					// state of scalemode will change to NONE when detector.onScaleEnd is called which will handle snapping
					handled = true;
				} else {
					// scaling in progress, do nothing while waiting for detector to update
					handled = true;
				}
			} else if (touchMode == TouchMode.SCALING) {
				// unreachable: the first clause already handles SCALING
				AppGlobals.logDebug("unhandled touch event " + event);
			} else {
				// not scaling, not scaling previously, which means we should be NONE or TRANSLATING mode

				// ACTION_DOWN indicates new touch event for single touch panning, set mode to TRANSLATING and set lastTouch
				if (event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
					touchMode = TouchMode.TRANSLATING;
					lastTouch.set(Math.round(event.getX()),  Math.round(event.getY()));
					return true; // return true here to make sure we get TRANSLATING mode next time, since poss for next touch event to be scaling
				} else if(touchMode == TouchMode.TRANSLATING && event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
					// translating in progress, push new transform to image matrix and update lastTouch
					matrix.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
					lastTouch.set(Math.round(event.getX()),  Math.round(event.getY()));
					handled = true;
				} else if(touchMode == TouchMode.TRANSLATING && event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {
					touchMode = TouchMode.NONE;
					snapToBounds();
					handled = true;
				} else {
					// Any other event, such as a second pointer, a cancel, or a lift while not
					// panning, ends the pan and snaps. The result stays false, so the snapped
					// image is redrawn here.
					touchMode = TouchMode.NONE;
					snapToBounds();
					invalidate();
				}
			} 

			if (handled) {
				invalidate();
			}
		}
		return handled;				
	}

	/**
	 * The image must not be null. Its bounds start at the origin, and the image is immediately
	 * fitted to the view.
	 */
	public void setImage(Bitmap image) {
		this.image = image;
		imageBounds[0] = 0;
		imageBounds[1] = 0;
		imageBounds[2] = this.image.getWidth();
		imageBounds[3] = this.image.getHeight();
		fitToView();
	}
}
