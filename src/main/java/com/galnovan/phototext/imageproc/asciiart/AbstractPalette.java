package com.galnovan.phototext.imageproc.asciiart;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

/**
 * Maps intensities 0..1 onto 256 bins of characters; subclasses supply lookup and parcelling.
 */
public class AbstractPalette implements Parcelable, CharMapper {
    protected final Random random = new Random();
    protected final Set<Character> characters;
    protected final ArrayList<ArrayList<Character>> bins;

    AbstractPalette() {
        this.characters = new LinkedHashSet<Character>();
        bins = new ArrayList<ArrayList<Character>>(256);
        for (int i = 0; i < 256; ++i) {
            bins.add(new ArrayList<Character>());
        }
    }

    /**
     * Clamps to 0..1, then scales; 0.5 gives 127.5, which rounds to 128, and 1.2 gives 255.
     */
    protected int toBin(float intensity) {
        return Math.round(Math.max(0, Math.min(intensity, 1)) * 255);
    }

    /**
     * Fills empty bins i0 (inclusive) to i1 (exclusive) by sharing the list object of a filled
     * neighbour rather than copying it.
     */
    private void fillRange(int i0, int i1) {
        // every bin is empty, there is nothing to copy from
        if (i0 == 0 && i1 == 256) {
            return;
        }

        // empty up to the end - copy the last filled bin below the range
        if (i0 > 0 && i1 == 256) {
            for (int i = i0; i < i1; ++i) {
                bins.set(i, bins.get(i0 - 1));
            }

        }

        // empty from the beginning - copy the first filled bin above the range
        else if (i0 == 0 && i1 < 256) {
            for (int i = i1 - 1; i >= i0; --i) {
                bins.set(i, bins.get(i1));
            }
        }

        // gap in the middle - filled bins below and above the range
        else if (i0 > 0 && i1 < 256) {
            // fill start to middle
            for (int i = i0; i < ((i0 + i1) / 2); ++i) {
                bins.set(i, bins.get(i0 - 1));
            }
            // fill end to middle
            for (int i = i1 - 1; i >= ((i0 + i1) / 2); --i) {
                bins.set(i, bins.get(i1));
            }
        }

        // unhandled case - throw exception
        else {
            String fmt = "unhandled case i0 = %d, i1 = %d";
            throw new RuntimeException(String.format(fmt, i0, i1));
        }
    }

    /**
     * Each pass rescans from 0 and fills the first gap; the loop ends once a gap reaches 256 or no
     * empty bin is left.
     */
    void fillGaps() {
        int i0 = 0; // inclusive start-of-range index
        int i1 = 0; // exclusive end-of-range index

        // If every bin is empty, fillRange returns at once and i1 is 256, so the palette stays
        // empty.
        while (i1 < 256) {

            // i0 == first index containing empty bin
            i0 = 0;
            while (i0 < bins.size() && !bins.get(i0).isEmpty()) {
                ++i0;
            }

            // i1 == first index after i0 containing non-empty bin
            i1 = i0;
            while (i1 < bins.size() && bins.get(i1).isEmpty()) {
                ++i1;
            }

            fillRange(i0, i1);
        }

    }

    /**
     * A duplicate character is added to its bin again, raising its pick chance, while the set
     * keeps one copy. Call fillGaps after the last add.
     */
    void addCharacter(Character c, Float brightness) {
        int bin = toBin(brightness);
        bins.get(bin).add(c);
        characters.add(c);
    }

    /**
     * The base class has no lookup; subclasses override this.
     */
    @Override
    public char charFor(float intensity) {
        throw new RuntimeException("not implemented in base class");
    }

    public Set<Character> getCharacters() {
        throw new RuntimeException("not implemented in base class");
    }

    public boolean isBlank() {
        throw new RuntimeException("not implemented in base class");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        throwNotImplemented();
    }
    
    /**
     * Parcelable requires a CREATOR field; every method of this one throws.
     */
    public static final Parcelable.Creator<AbstractPalette> CREATOR = new Creator<AbstractPalette>() {

        @Override
        public AbstractPalette createFromParcel(Parcel source) {
            throwNotImplemented();
            return null;
        }

        @Override
        public AbstractPalette[] newArray(int size) {
            throwNotImplemented();
            return null;
        }
    };
    
    private static void throwNotImplemented() {
        throw new RuntimeException("not implemented in base class");
    }    
}
