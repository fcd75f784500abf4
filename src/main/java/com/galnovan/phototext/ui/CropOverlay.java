/*
 * Draws a crop frame over an image rectangle, shading everything outside the crop and outlining
 * the image, with four circular handles at the midpoints of the crop edges. The crop is kept as
 * fractions from 0 to 1 of the image rectangle, which are converted to pixels for drawing and back
 * to fractions after each drag. setImageRect must be called before draw or onTouch, since both use
 * imageRect. The fractions are static, so every overlay shares one crop.
 */
package com.galnovan.phototext.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class CropOverlay {
	View view;
	Handle leftHandle = new Handle();
	Handle rightHandle = new Handle();
	Handle topHandle = new Handle();
	Handle bottomHandle = new Handle();

	private Paint strokePaint;
	private Paint shadePaint;

	// image rectangle the crop fractions are relative to
	Rect imageRect;

	/**
	 * Shared by all instances; the defaults select the middle half in each axis.
	 */
	static float leftFraction, rightFraction, topFraction, bottomFraction;

	static {
		leftFraction = 0.25f; 
		rightFraction = 0.75f;
		topFraction = 0.25f;
		bottomFraction = 0.75f;
	}
	
	public CropOverlay(View view) {
		this.view = view;
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStrokeWidth(0.0f);
		strokePaint.setARGB(200, 255, 255, 255);
		shadePaint = new Paint();
		shadePaint.setARGB(128, 0, 0, 0);
	}

	private float toNormalisedX(float px) {
		// Clamped to 0..1, e.g. left 0, width 101, px 50 gives 50/100 = 0.5; a touch outside the
		// image clamps to an edge.
		float nx = (px - imageRect.left) / (imageRect.width() - 1);
		nx = nx < 0 ? 0 : nx;
		nx = nx > 1 ? 1 : nx;
		return nx;
	}

	private float toNormalisedY(float py) {
		float ny = (py - imageRect.top) / (imageRect.height() - 1);
		ny = ny < 0 ? 0 : ny;
		ny = ny > 1 ? 1 : ny;
		return ny;
	}

	private float toPixelX(float nx) {
		if (nx < 0 || nx > 1F) {
			throw new IllegalArgumentException("nx was not normalised " + nx);
		}
		// Rounds to whole pixels, e.g. left 10, width 200, nx 0.25 gives 60.
		return imageRect.left + Math.round(imageRect.width() * nx);
	}

	private float toPixelY(float ny) {
		if (ny < 0 || ny > 1F) {
			throw new IllegalArgumentException("ny was not normalised " + ny);
		}
		return imageRect.top + Math.round(imageRect.height() * ny);
	}

	/**
	 * Left and right handles sit at the vertical midpoint, top and bottom at the horizontal
	 * midpoint.
	 */
	private void updateHandles() {
		float leftPix = toPixelX(leftFraction);
		float rightPix = toPixelX(rightFraction);
		float hMid = (leftPix + rightPix) * 0.5F;
		float topPix = toPixelY(topFraction);
		float bottomPix = toPixelY(bottomFraction);
		float vMid = (topPix + bottomPix) * 0.5F;
		leftHandle.setX(leftPix).setY(vMid);
		rightHandle.setX(rightPix).setY(vMid);
		topHandle.setX(hMid).setY(topPix);
		bottomHandle.setX(hMid).setY(bottomPix);
	}

	public float getLeftFraction() {
		return leftFraction;
	}

	public void draw(Canvas canvas) {
		if (imageRect == null) {
			throw new NullPointerException("image position not set"); 
		}
		final int left = imageRect.left;
		final int right = imageRect.right;
		final int top = imageRect.top;
		final int bottom = imageRect.bottom;

		// shade the area outside crop
		canvas.drawRect(left, top, toPixelX(leftFraction), bottom,
				shadePaint);
		canvas.drawRect(toPixelX(rightFraction), top, right, bottom,
				shadePaint);
		// The top and bottom bands span only between the crop columns, so the side strips are not
		// shaded twice.
		canvas.drawRect(toPixelX(leftFraction), top,
				toPixelX(rightFraction), toPixelY(topFraction),
				shadePaint);
		canvas.drawRect(toPixelX(leftFraction), toPixelY(bottomFraction),
				toPixelX(rightFraction), bottom, shadePaint);

		// outline the image
		canvas.drawLine(left, top, right, top, strokePaint);
		canvas.drawLine(left, bottom, right, bottom, strokePaint);
		canvas.drawLine(left, top, left, bottom, strokePaint);
		canvas.drawLine(right, top, right, bottom, strokePaint);

		leftHandle.draw(canvas, strokePaint);
		rightHandle.draw(canvas, strokePaint);
		topHandle.draw(canvas, strokePaint);
		bottomHandle.draw(canvas, strokePaint);

	}

	public void setImageRect(Rect imageRect) {
		this.imageRect = imageRect;
		updateHandles();
	}


	public boolean onTouch(MotionEvent event) {
		boolean result = false;
		int r = (int)Handle.radius;
		// Only the first handle that claims the event moves. The new edge stays at least one
		// radius from the opposite handle, e.g. right handle at 300 with radius 50 keeps the left
		// edge at 250 or less.
		if (leftHandle.onTouch(event)) {
			result = true;
			// limit so can't drag handles past each other
			leftFraction = toNormalisedX((int) Math.min(event.getX(),
					rightHandle.getX() - r));
		} else if (rightHandle.onTouch(event)) {
			result = true;
			rightFraction = toNormalisedX((int) Math.max(event.getX(),
					r + leftHandle.getX()));
		} else if (topHandle.onTouch(event)) {
			result = true;
			topFraction = toNormalisedY((int) Math.min(event.getY(),
					bottomHandle.getY() - r));
		} else if (bottomHandle.onTouch(event)) {
			result = true;
			bottomFraction = toNormalisedY((int) Math.max(event.getY(),
					r + topHandle.getY()));
		}
		if (result) {
			// Handle positions must follow the changed fraction before the next draw or hit test.
			updateHandles();

		}
		return result;
	}

	public float getTopFraction() {
		return topFraction;
	}

	public float getWidthFraction() {
		// With the defaults this gives 0.75 - 0.25 = 0.5.
		return rightFraction - leftFraction;
	}
	
	public float getHeightFraction() {
		return bottomFraction - topFraction;
	}

}
