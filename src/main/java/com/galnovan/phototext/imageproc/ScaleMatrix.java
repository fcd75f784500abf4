package com.galnovan.phototext.imageproc;

import android.graphics.Matrix;

public class ScaleMatrix extends Matrix {

	// reused buffer for reading the matrix values
	private float values[] = new float[9];

	/**
	 * Copies all nine entries on each call and returns only the x scale.
	 */
	public float getScaleX() {
		getValues(values);
		return values[Matrix.MSCALE_X];
	}
}
