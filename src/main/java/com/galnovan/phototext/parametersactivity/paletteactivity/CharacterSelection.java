/*
 * Tracks which character sets are chosen and keeps a merged set of their characters in step with
 * them. Each setSelected call that gets an entry rebuilds the merged set. The chosen names can be
 * written out as a comma-joined string and read back from one.
 */
package com.galnovan.phototext.parametersactivity.paletteactivity;

import com.galnovan.phototext.imageproc.asciiart.CharacterSetEntry;
import com.galnovan.phototext.imageproc.asciiart.CharacterSets;

import java.util.LinkedHashSet;
import java.util.Set;

public class CharacterSelection {
    /**
     * This set keeps insertion order, so both the names and the characters come out in the order
     * the sets were chosen.
     */
    private final Set<CharacterSetEntry> selectedSets = new LinkedHashSet<>();
    private final Set<Character> characters = new LinkedHashSet<>();

    /**
     * The merged set is rebuilt from scratch each time. For example, sets "ab" then "bc" give a,
     * b, c, with each character kept once at its first place.
     */
    private void updateCharacters() {
        characters.clear();
        for(CharacterSetEntry selected : selectedSets) {
            for(int i = 0; i < selected.characterSet.length(); i++) {
                characters.add(selected.characterSet.charAt(i));
            }
        }
    }

    public String getSelectedNames() {
        if(selectedSets.isEmpty()) {
            return CharacterSets.defaultName();
        }
        final StringBuilder builder = new StringBuilder();
        for(CharacterSetEntry selected : selectedSets) {
            builder.append(selected.name);
            builder.append(",");
        }
        // Drops the trailing comma, so "A,B," becomes "A,B".
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * This only adds to the current selection. Any name that find maps to null is skipped by
     * setSelected.
     */
    public void selectFromNames(final String names) {
        for (String name : names.split(",")) {
            setSelected(true, CharacterSets.find(name));
        }
    }

    public void setSelected(boolean selected, CharacterSetEntry entry) {
        if(entry != null) {
            if(selected) {
                selectedSets.add(entry);
            } else {
                selectedSets.remove(entry);
            }
            updateCharacters();
        }
    }

    public int getSize() {
        return selectedSets.size();
    }

    /**
     * Returns the live set, whose contents are replaced on the next setSelected.
     */
    public Set<Character> getCharacters() {
        return characters;
    }
}
