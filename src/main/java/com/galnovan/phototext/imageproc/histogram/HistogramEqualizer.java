/*
 * Remaps the pixel values of a GrayImage holding whole numbers 0..255 through its cumulative
 * histogram. The non-zero totals are shifted down so the smallest becomes 0, and the bins are
 * passed to Normalizer with the target range. Each pixel is then replaced by its bin's value.
 */
package com.galnovan.phototext.imageproc.histogram;

import com.galnovan.phototext.imageproc.GrayImage;
import com.galnovan.phototext.imageproc.normalize.Normalizer;

public class HistogramEqualizer {

    /**
     * Returns Integer.MAX_VALUE when no entry is positive.
     */
    private static int findMinNonZero(int[] values) {
        int m = Integer.MAX_VALUE;
        for (int v : values) {
            m = 0 < v && v < m ? v : m;
        }
        return m;
    }

    public static void equalize(GrayImage image, int rangeMin, int rangeMax) {
        Histogram hgram = new Histogram();
        hgram.accumulate(image);
        hgram = hgram.toCumulative();

        int cdfMin = findMinNonZero(hgram.bins);
        for (int i = 0; i < hgram.bins.length; i++) {
            // Zero bins stay at zero, so cumulative counts 2, 0, 5 with cdfMin 2 become 0, 0, 3.
            if (hgram.bins[i] > 0) {
                hgram.bins[i] = hgram.bins[i] - cdfMin;
            }
        }

        Normalizer.normalize(hgram.bins, rangeMin, rangeMax);

        for (int i = 0; i < image.getPixelCount(); i++) {
            // Rounds the pixel to pick its bin; getBin throws for values outside 0..255.
            image.setPixel(i, hgram.getBin(Math.round(image.getPixel(i))));
        }

    }
}
