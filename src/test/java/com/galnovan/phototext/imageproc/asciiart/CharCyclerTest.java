/*
 * Checks that an in-turn CharCycler skips whitespace in its alphabet and repeats its characters
 * cyclically. pickDifferentIndex moves to another position, a random cycler stays within its
 * alphabet, and an all-whitespace alphabet yields a single space.
 */
package com.galnovan.phototext.imageproc.asciiart;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CharCyclerTest {

    @Test
    public void inTurnRandomAndBlankAlphabets() {
        CharCycler inTurn = new CharCycler(false, "A B\tC");
        StringBuilder sequence = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sequence.append(inTurn.next());
        }
        // The fifth character is B, continuing the cycle, even though it is requested by
        // intensity.
        sequence.append(inTurn.charFor(0.9f));
        assertEquals("ABCAB", sequence.toString());

        CharCycler two = new CharCycler(false, "AB");
        // With two letters, each pickDifferentIndex switches which one next returns.
        two.pickDifferentIndex();
        assertEquals("B", two.next());
        two.pickDifferentIndex();
        assertEquals("A", two.next());

        CharCycler random = new CharCycler(true, "XYZ");
        for (int i = 0; i < 50; i++) {
            assertTrue("XYZ".contains(random.next()));
        }
        assertEquals(" ", new CharCycler(false, " \n").next());
    }
}
