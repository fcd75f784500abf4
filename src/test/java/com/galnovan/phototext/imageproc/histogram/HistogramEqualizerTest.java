/*
 * Checks the grey-level histogram, histogram equalization and linear normalization on one-row
 * images. Histogram bins are integer levels 0 to 255, and any other bin index throws. Equalization
 * spreads the used levels across the target range, and normalization maps the minimum and maximum
 * of an int array onto the given bounds.
 */
package com.galnovan.phototext.imageproc.histogram;

import com.galnovan.phototext.imageproc.GrayImage;
import com.galnovan.phototext.imageproc.normalize.Normalizer;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class HistogramEqualizerTest {

    /**
     * Builds a one-row image with one pixel per argument.
     */
    private static GrayImage image(float... pixels) {
        GrayImage image = new GrayImage(pixels.length, 1);
        for (int i = 0; i < pixels.length; i++) {
            image.setPixel(i, pixels[i]);
        }
        return image;
    }

    @Test
    public void cumulativeHistogramCountsEveryLevelUpToItsBin() {
        // 7.9 lands in bin 7, so bin 7 counts four pixels and bin 255 counts all five.
        Histogram cumulative = new Histogram().accumulate(image(0, 0, 0, 7.9f, 255)).toCumulative();
        assertEquals(3, cumulative.getBin(0));
        assertEquals(4, cumulative.getBin(7));
        assertEquals(0, cumulative.getBin(8));
        assertEquals(5, cumulative.getBin(255));
        assertThrows(IllegalArgumentException.class, () -> cumulative.getBin(256));
        assertThrows(IllegalArgumentException.class, () -> cumulative.getBin(-1));
    }

    @Test
    public void equalizationSpreadsTheUsedLevelsOverTheRange() {
        // The expected levels fit (count up to the level - 3) / (5 - 3) * 255: level 20 has a
        // count of 4, giving 127.5, which rounds to 128.
        GrayImage image = image(10, 10, 10, 20, 30);
        HistogramEqualizer.equalize(image, 0, 255);
        for (int i = 0; i < 5; i++) {
            assertEquals(new float[]{0, 0, 0, 128, 255}[i], image.getPixel(i), 0f);
        }
    }

    @Test
    public void normalizerMapsLinearlyAndLeavesFlatInputAlone() {
        int[] values = {0, 5, 10};
        // Linear map onto 0..255: 5 is half of the 0..10 span, giving 127.5, which rounds to 128.
        assertTrue(Normalizer.normalize(values, 0, 255));
        assertArrayEquals(new int[]{0, 128, 255}, values);

        int[] flat = {4, 4};
        // Input with equal minimum and maximum returns false and is left unchanged. A target range
        // whose bounds are equal throws.
        assertFalse(Normalizer.normalize(flat, 0, 1));
        assertArrayEquals(new int[]{4, 4}, flat);
        assertThrows(IllegalArgumentException.class, () -> Normalizer.normalize(new int[]{1, 2}, 5, 5));
    }
}
