package com.galnovan.phototext.imageproc;

/**
 * Pixels live in one flat float array of width * height entries.
 */
public class GrayImage {

	float[] pixels;
	final int width, height;

	public GrayImage(int width, int height) {
		this.width = width;
		this.height = height;
		this.pixels = new float[this.width * this.height];
	}

	/**
	 * Reads pixels[0] first, so a zero-size image throws here and in getMax.
	 */
	public float getMin() {
		float m = pixels[0];
		for (float v : pixels) {
			m = v < m ? v : m;
		}
		return m;
	}

	public float getPixel(int pixelIndex) {
		return pixels[pixelIndex];
	}

	/**
	 * Index is width * y + x; width 4, (1, 2) gives 9.
	 */
	public float getPixelAt(int x, int y) {
		return pixels[width * y + x];
	}

	public void setPixel(int pixelIndex, float val) {
		pixels[pixelIndex] = val;
	}

	public void setPixelAt(int x, int y, float val) {
		pixels[width * y + x] = val;
	}

	public float getMax() {
		float m = pixels[0];
		for (float v : pixels) {
			m = v > m ? v : m;
		}
		return m;
	}

	/**
	 * Maps the smallest value to 0 and the largest to 1; 2..6 sends 4 to 0.5. When all values are
	 * the same, no correction is possible and they stay as they are.
	 */
	public void normalize() {
		float min = getMin();
		float range = getMax() - min;
		if (range == 0) {
			return;
		}
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = (pixels[i] - min) / range;
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getPixelCount() {
		return pixels.length;
	}
}
