/*
 * Splits a string into its chars in a list sized up front; duplicates are kept, and an empty
 * string gives an empty list.
 */
package com.galnovan.phototext.imageproc.normalize;

import java.util.ArrayList;
import java.util.Collection;

public class CharSetExpander {

    /**
     * The characters of a character set, in order; e.g. "ab " gives a, b and space.
     */
    public static Collection<Character> expand(String characterSet) {
        Collection<Character> characters = new ArrayList<>(characterSet.length());
        for (int i = 0; i < characterSet.length(); i++) {
            characters.add(characterSet.charAt(i));
        }
        return characters;
    }
}
