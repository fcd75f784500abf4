/*
 * Builds an IntensityPalette from a set of characters. It renders each glyph, measures its
 * brightness, and rescales the values so the darkest is 0 and the brightest 1. Each character then
 * goes into the matching bin, and the empty bins are filled. buildFromSetNames first gathers
 * characters from named CharacterSets entries. Empty and one-character sets take shortcuts that
 * skip rendering.
 */
package com.galnovan.phototext.imageproc.asciiart;

import com.galnovan.phototext.imageproc.normalize.CharSetExpander;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PaletteBuilder {
    /**
     * One shared palette with every bin empty, returned for an empty character set; charFor on it
     * always gives a space.
     */
    private static IntensityPalette emptyPalette = new IntensityPalette();

    static int compareByIntensity(CharIntensity a, CharIntensity b) {
        return Float.compare(a.intensity, b.intensity);
    }

    /**
     * As an inner class, its instances need an enclosing PaletteBuilder, which is why build
     * creates a builder before measuring.
     */
    class CharIntensity {
        Character character;
        Float intensity;

        public CharIntensity(Character character, Float intensity) {
            this.character = character;
            this.intensity = intensity;
        }

        @Override
        public String toString() {
            return String.format("%c -> %f", character, intensity);
        }
    }

    public final int textSize;
    public final String label;

    public PaletteBuilder(int textSize, String label) {
        this.textSize = textSize;
        this.label = label;
    }

    /**
     * Characters that measure the same brightness land in the same bin, and charFor then chooses
     * among them at random.
     */
    public static IntensityPalette build(int textSize, Set<Character> characters) {

        IntensityPalette palette;

        if (characters.isEmpty()) {
            palette = emptyPalette;
        }

        // don't bother with rendering glyphs and computing pixel intensities
        // for a palette derived form a single character - like if the user
        // chose the "Space" charset
        else if (characters.size() == 1) {
            palette = new IntensityPalette(characters.iterator().next());
        }

        else {
            // Only textSize is used here; the label is passed as null.
            PaletteBuilder builder = new PaletteBuilder(textSize, null);
            List<CharIntensity> charIntensityList = builder.measureIntensities(characters);
            // Relies on measureIntensities having sorted the list, so the first and last entries
            // hold the minimum and maximum.
            builder.normalizeIntensities(charIntensityList);

            palette = new IntensityPalette();
            for (CharIntensity charIntensity : charIntensityList) {
                palette.addCharacter(charIntensity.character, charIntensity.intensity);
            }
            palette.fillGaps();
        }

        return palette;
    
    }

    /**
     * Names not in the registry are skipped, and characters repeated across sets are kept once; if
     * nothing is collected, the default set is used instead.
     */
    public static IntensityPalette buildFromSetNames(int textSize, String... setNames) {
        Set<Character> characters = new LinkedHashSet<>();

        for (String name : setNames) {

            CharacterSetEntry entry = CharacterSets.find(name);

            if (entry == null) {
                continue;
            }

            Collection<Character> expanded = CharSetExpander.expand(entry.characterSet);
            characters.addAll(expanded);
        }

        if (characters.isEmpty()) {
            characters.addAll(CharSetExpander.expand(CharacterSets.find(CharacterSets.defaultName()).characterSet));
        }

        return build(textSize, characters);
    }

    /**
     * With sorted intensities 0.1, 0.3 and 0.5 the range is 0.4, giving 0, 0.5 and 1.
     */
    private void normalizeIntensities(List<CharIntensity> list) {
        float min = list.get(0).intensity;
        float max = list.get(list.size() - 1).intensity;

        float range = max - min;

        for (int i = 0; i < list.size(); ++i) {
            float unscaled = list.get(i).intensity;
            float scaled = (unscaled - min) / range;
            list.get(i).intensity = scaled;
        }
    }

    /**
     * The renderer is sized once for the whole set and recycled after the loop; the returned list
     * is sorted by ascending brightness.
     */
    List<CharIntensity> measureIntensities(Set<Character> characters) {
        GlyphRenderer glyphRenderer = new GlyphRenderer(textSize, characters);
        ArrayList<CharIntensity> list = new ArrayList<CharIntensity>(characters.size());

        for (Character c : characters) {
            Float intensity = glyphRenderer.measureBrightness(c);
            list.add(new CharIntensity(c, intensity));

        }
        glyphRenderer.recycle();

        Collections.sort(list, IntensityComparator.getInstance());
        return list;
    }
}
