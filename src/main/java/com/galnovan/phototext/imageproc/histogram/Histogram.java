/*
 * Counts the pixels of a GrayImage into 256 integer bins and can derive a running-total version of
 * those counts.
 */
package com.galnovan.phototext.imageproc.histogram;

import com.galnovan.phototext.imageproc.GrayImage;

public class Histogram {

    /**
     * Bin i counts pixels whose value truncates to i; values outside 0..255 make accumulate throw
     * ArrayIndexOutOfBoundsException.
     */
    int bins[] = new int[256];

    public int getBin(int binIdx) {
        if (binIdx < 0 || binIdx >= 256) {
            throw new IllegalArgumentException("binIdx must be in range 0 -> 255, got " + binIdx);
        }
        return bins[binIdx];
    }

    /**
     * @return Returns a cumulative histogram
     */
    public Histogram toCumulative() {
        // Only bins with a count of their own get the running total and empty bins stay 0, so
        // counts 2, 0, 3 become 2, 0, 5.
        Histogram h = new Histogram();
        h.bins[0] = bins[0];
        int total = bins[0];
        for (int i = 1; i < 256; ++i) {
            if (bins[i] != 0) {
                total += bins[i];
                h.bins[i] = total;
            }
        }
        return h;
    }

    public Histogram accumulate(GrayImage image) {
        for (int i = 0; i < image.getPixelCount(); ++i) {
            // The cast truncates, so 3.9 falls in bin 3; returning this lets calls chain.
            int idx = (int) image.getPixel(i);
            ++bins[idx];
        }
        return this;
    }
}
