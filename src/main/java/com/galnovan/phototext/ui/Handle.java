package com.galnovan.phototext.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

/**
 * A Handle is a circular draggable thing. You can ask it to handle touch events
 * to see if the user is interacting with it, and it can draw itself.
 * You tell it where to draw itself using setX and setY, the handle will position
 * itself so that its center is at the given position.
 */
public class Handle {
	private Point position = new Point();
	/**
	 * Shared by every handle, and used for drawing, for hit testing, and for the spacing
	 * CropOverlay keeps between handles.
	 */
	public static float radius = 50f;
	boolean dragging = false;

	public int getX() {
		return position.x;
	}
	
	public Handle setX(float x) {
		// The cast truncates, so 12.9 is stored as 12.
		position.set((int)x, position.y);
		return this;
	}
	
	public void draw(Canvas canvas, Paint paint) {
		canvas.drawCircle(position.x, position.y, radius, paint);
	}

	// returns true if we are dealing with the touch
	public boolean onTouch(MotionEvent event) {
		float dx = event.getX() - position.x;
		float dy = event.getY() - position.y;
		// A touch exactly on the circle counts as touching it.
		boolean isTouching = Math.sqrt(dx*dx + dy*dy) <= radius;
		boolean onDown = event.getAction() == MotionEvent.ACTION_DOWN;
		boolean onUp = event.getAction() == MotionEvent.ACTION_UP;
		boolean result;
		// Once a DOWN lands inside the circle, every event is claimed until UP, even after the
		// finger leaves the circle.
		if (dragging && onUp) {
			dragging = false;
			result = true;
		} else if (!dragging && onDown && isTouching) {
			dragging = true;
			result = true;
		} else if (dragging) {
			result = true;
		} else {
			result = false;
		}
		return result;		
	}

	public int getY() {
		return position.y;
	}

	public Handle setY(float y) {
		position.set(position.x, (int)y);
		return this;
	}
}
