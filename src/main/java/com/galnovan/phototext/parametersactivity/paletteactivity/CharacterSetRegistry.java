/*
 * Builds one fragment per known character set and marks as switched on those whose names were
 * passed to select. The names and the built list are static and shared. select must be called
 * before getFragments for the marks to reflect the current choice.
 */
package com.galnovan.phototext.parametersactivity.paletteactivity;

import android.os.Bundle;

import com.galnovan.phototext.imageproc.asciiart.CharacterSetEntry;
import com.galnovan.phototext.imageproc.asciiart.CharacterSets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CharacterSetRegistry {

    private static List<CharacterSetFragment> fragments;
    private static List<String> selectedNames = new ArrayList<>();
    private static CharacterSetRegistry instance = null;

    public static CharacterSetRegistry select(final String... names) {
        // Copies the names into a new list, so later changes to the array do not affect it.
        selectedNames = new ArrayList<>(Arrays.asList(names));
        return getInstance();
    }

    private static void loadFragments() {
        fragments = new ArrayList<>();
        // Names are matched exactly against entry.name.
        for(CharacterSetEntry entry : CharacterSets.all()) {
            CharacterSetFragment fragment = new SingleCharacterSetFragment();
            Bundle args = entry.toBundle();
            args.putBoolean("key is selected", selectedNames.contains(entry.name));
            fragment.setArguments(args);
            fragments.add(fragment);
        }
    }

    private static CharacterSetRegistry getInstance() {
        if (instance == null) {
            instance = new CharacterSetRegistry();
        }
        return instance;
    }

    public List<CharacterSetFragment> getFragments() {
        // Each call makes fresh fragments, replacing the previous list.
        loadFragments();
        return fragments;
    }
}
