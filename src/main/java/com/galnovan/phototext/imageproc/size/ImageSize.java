/*
 * Immutable width and height pair; aspectRatio divides width by height, so 1920 by 1080 gives
 * about 1.778.
 */
package com.galnovan.phototext.imageproc.size;

public class ImageSize {

    public final double width;
    public final double height;

    public ImageSize(double w, double h) {
        width = w;
        height = h;
    }

    /**
     * A zero height yields infinity, or NaN when width is also zero, following double division.
     */
    public double aspectRatio() {
        return width / height;
    }

    @Override
    public String toString() {
        return String.format("width %f, height %f, aspectRatio %f", width, height, aspectRatio());
    }
}
