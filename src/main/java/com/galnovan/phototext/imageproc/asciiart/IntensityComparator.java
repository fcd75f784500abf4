/*
 * Orders PaletteBuilder.CharIntensity objects by ascending intensity through one shared instance.
 */
package com.galnovan.phototext.imageproc.asciiart;

import java.util.Comparator;

final class IntensityComparator implements Comparator {

    private static final IntensityComparator INSTANCE = new IntensityComparator();

    public static Comparator getInstance() {
        return INSTANCE;
    }

    private IntensityComparator() {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        PaletteBuilder.CharIntensity a = (PaletteBuilder.CharIntensity) lhs;
        PaletteBuilder.CharIntensity b = (PaletteBuilder.CharIntensity) rhs;

        return PaletteBuilder.compareByIntensity(a, b);
    }
}
