/*
 * Pairs a character set's name with its characters and converts it to and from an Android Bundle
 * under the keys "name" and "character set".
 */
package com.galnovan.phototext.imageproc.asciiart;

import android.os.Bundle;

public class CharacterSetEntry {
    public final String name;
    public final String characterSet;

    public CharacterSetEntry(String name, String characterSet) {
        this.name = name;
        this.characterSet = characterSet;
    }

    /**
     * A null bundle gives null instead of an entry.
     */
    public static CharacterSetEntry fromBundle(Bundle b) {
        if (b == null) {
            return null;
        }
        return new CharacterSetEntry(b.getString("name"), b.getString("character set"));
    }

    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putString("name", name);
        b.putString("character set", characterSet);
        return b;
    }

    /**
     * Identity is the name alone, so two entries with the same name but different characters are
     * equal, matching hashCode.
     */
    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof CharacterSetEntry && ((CharacterSetEntry) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
