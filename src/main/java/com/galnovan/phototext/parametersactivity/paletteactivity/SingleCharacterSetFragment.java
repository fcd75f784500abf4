/*
 * Extends the switch fragment to also show the characters of its set. They are read from the
 * "character set" argument, alongside the entry and selected flag that the base class reads.
 */
package com.galnovan.phototext.parametersactivity.paletteactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.phototext.pokopow.R;

import java.util.LinkedHashSet;
import java.util.Set;

public class SingleCharacterSetFragment extends CharacterSetFragment {
    private Set<Character> characters;
    private String characterSetText;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (characterSetText != null) {
            ((TextView) view.findViewById(R.id.characterSet)).setText(characterSetText);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        // The base class reads the entry and the selection first. This method then stores the text
        // and its characters, each once and in order. When args are given, the string must be
        // present, since its length is read.
        super.setArguments(args);
        if(args != null) {
            this.characterSetText = args.getString("character set");
            this.characters = new LinkedHashSet<>();
            for(int i = 0; i < characterSetText.length(); i++) {
                this.characters.add(characterSetText.charAt(i));
            }
        }
    }
}
