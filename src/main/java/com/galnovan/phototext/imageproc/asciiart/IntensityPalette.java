/*
 * Maps an intensity in 0..1 to a character using 256 bins inherited from AbstractPalette, one per
 * brightness step. Characters are placed in bins by their measured brightness, and fillGaps then
 * copies neighbouring bins into the empty ones. charFor picks a random character from the bin for
 * the requested intensity. The palette can be sent through an Android Parcel.
 */
package com.galnovan.phototext.imageproc.asciiart;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Set;

public class IntensityPalette extends AbstractPalette {
   
    IntensityPalette() {
        super();
    }
    
    /**
     * Placing the only character in bin 0 and filling gaps copies that bin into all 256, so every
     * intensity returns this character.
     */
    IntensityPalette(Character c) {
        this();
        addCharacter(c, 0f);
        fillGaps();
    }
    
    /**
     * The character set is not written to the parcel, so it is rebuilt from the bins after
     * reading.
     */
    private void rebuildCharacters() {
        characters.clear();
        for (ArrayList<Character> bin : bins) {
            for (Character c : bin) {
                characters.add(c);
            }
        }
    }

    /**
     * toBin clamps to 0..1 and rounds intensity * 255, so 0.5 lands in bin 128; when several
     * characters share a bin the choice is random, and an empty bin gives a space.
     */
    @Override
    public char charFor(float intensity) {
        int bin = toBin(intensity);
        ArrayList<Character> available = bins.get(bin);
        if (available.isEmpty()) {
            return ' ';
        }
        
        Character c = available.get(random.nextInt(available.size()));
        return c.charValue();
    }
    
    public Set<Character> getCharacters() {
        return characters;
    }

    /**
     * True for a palette with no characters or with only a space.
     */
    public boolean isBlank() {
        return characters.isEmpty() || characters.size() == 1 && characters.iterator().next().compareTo(' ') == 0;
    }

    /**
     * Writes 256 records, each a count followed by that many characters as ints, and
     * createFromParcel reads them back in the same order; bins that share one list after fillGaps
     * are written once per bin and read back as separate lists.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        for (ArrayList<Character> bin : bins) {
            dest.writeInt(bin.size());
            for (Character c : bin) {
                dest.writeInt(c);
            }
        }
    }
    
    public static final Parcelable.Creator<IntensityPalette> CREATOR = new Creator<IntensityPalette>() {

        @Override
        public IntensityPalette createFromParcel(Parcel source) {
            IntensityPalette palette = new IntensityPalette();

            for (int i = 0; i < 256; ++i) {
                
                int count = source.readInt();
                ArrayList<Character> bin = new ArrayList<Character>(count);
                palette.bins.set(i, bin);
                
                for (int j = 0; j < count; ++j) {
                    bin.add((char) source.readInt());
                }
                
            }
            
            palette.rebuildCharacters();
            return palette;
        }

        @Override
        public IntensityPalette[] newArray(int size) {
            return new IntensityPalette[size];
        }
    };
   
}
