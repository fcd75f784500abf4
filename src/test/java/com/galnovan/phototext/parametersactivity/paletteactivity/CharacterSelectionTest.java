/*
 * Checks CharacterSelection and the static CharacterSetRegistry. A selection is built from a
 * comma-joined list of set names, and it reports its names and the union of their characters.
 * Registry.select replaces any earlier selection, so only the sets named in the last call are
 * marked as selected.
 */
package com.galnovan.phototext.parametersactivity.paletteactivity;

import com.galnovan.phototext.imageproc.asciiart.CharacterSets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CharacterSelectionTest {

    @Test
    public void namesAndCharactersFollowTheSelection() {
        CharacterSelection selection = new CharacterSelection();
        // A new selection starts with "PhotoText Classic" alone.
        assertEquals("PhotoText Classic", selection.getSelectedNames());

        // The unknown name is dropped and the two real names are kept in the order given.
        selection.selectFromNames("Numbers,No Such Set,PhotoText Classic");
        assertEquals("Numbers,PhotoText Classic", selection.getSelectedNames());
        // The two sets together give 33 characters, and removing Numbers below brings that down to
        // 25.
        assertEquals(33, selection.getCharacters().size());
        // The first character in iteration order is '0', which comes from Numbers.
        assertEquals(Character.valueOf('0'), selection.getCharacters().iterator().next());

        selection.setSelected(false, CharacterSets.find("Numbers"));
        assertEquals("PhotoText Classic", selection.getSelectedNames());
        assertEquals(25, selection.getCharacters().size());
    }

    @Test
    public void registryMarksOnlyTheLastSelection() {
        // Selecting "Numbers" first shows that the next call replaces it instead of adding to it.
        CharacterSetRegistry.select("Numbers");
        List<String> selected = new ArrayList<>();
        for (CharacterSetFragment fragment : CharacterSetRegistry.select("Space", "Symbols").getFragments()) {
            // Each fragment's selected flag is read from its arguments under the key "key is
            // selected".
            if (fragment.getArguments().getBoolean("key is selected")) selected.add(fragment.getCharacterSetName());
        }
        assertEquals(List.of("Space", "Symbols"), selected);
    }
}
