package com.galnovan.phototext.imageproc.asciiart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashSet;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PaletteBuilderTest {

    /**
     * Samples charFor at 256 even steps from 0 to 1 and collapses repeats. The result lists the
     * characters in the order the palette assigns them, from intensity 0 upward.
     */
    private static String ramp(IntensityPalette palette) {
        StringBuilder ramp = new StringBuilder();
        for (int i = 0; i <= 255; i++) {
            char c = palette.charFor(i / 255f);
            if (ramp.length() == 0 || ramp.charAt(ramp.length() - 1) != c) {
                ramp.append(c);
            }
        }
        return ramp.toString();
    }

    @Test
    public void binsRunFromTheLightestToTheDensestCharacter() {
        // The characters come out ordered " .:@" whatever order the set was built in.
        assertEquals(" .:@", ramp(PaletteBuilder.build(12,
                new LinkedHashSet<>(Arrays.asList('@', ':', ' ', '.')))));
        // Unknown set names are skipped, so only the Space set's character remains. Naming
        // "Numbers" twice still gives 10 characters.
        assertEquals(" ", ramp(PaletteBuilder.buildFromSetNames(12, "unknown", "Space")));
        assertEquals(10, PaletteBuilder.buildFromSetNames(12, "Numbers", "Numbers").getCharacters().size());
        // When every name is unknown, the palette holds the whole default set.
        assertEquals(CharacterSets.find(CharacterSets.defaultName()).characterSet.length(),
                PaletteBuilder.buildFromSetNames(12, "unknown").getCharacters().size());
    }
}
