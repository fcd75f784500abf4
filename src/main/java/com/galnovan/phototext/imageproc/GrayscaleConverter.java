/*
 * Converts an Android Bitmap into a GrayImage of the same size. It reads each pixel's colour,
 * turns it into a weighted luminance through Luminance, and stores the result at the same x and y.
 * toGrayscale keeps the raw 0..1 value, while toScaledGrayscale multiplies it by a scale and
 * rounds to a whole number.
 */
package com.galnovan.phototext.imageproc;

import android.graphics.Bitmap;

public class GrayscaleConverter {

    public static GrayImage toGrayscale(Bitmap source) {
        GrayImage gray = new GrayImage(source.getWidth(), source.getHeight());
        // i is the x position and goes first, matching GrayImage's index width * y + x.
        for (int j = 0; j < source.getHeight(); ++j) {
            for (int i = 0; i < source.getWidth(); ++i) {
                float lum = Luminance.getLuminance(source.getPixel(i, j));
                gray.setPixelAt(i, j, lum);
            }
        }
        return gray;
    }

    /**
     * Walks the pixels the same way as toGrayscale, but stores round(lum * scale); with scale 255
     * a luminance of 0.5 becomes 128, giving whole numbers that Histogram can index.
     */
    public static GrayImage toScaledGrayscale(Bitmap source, float scale) {
        GrayImage img = new GrayImage(source.getWidth(), source.getHeight());
        for (int j = 0; j < source.getHeight(); ++j) {
            for (int i = 0; i < source.getWidth(); ++i) {
                float lum = Luminance.getLuminance(source.getPixel(i, j));
                img.setPixelAt(i, j, Math.round(lum * scale));
            }
        }
        return img;
    }
}
