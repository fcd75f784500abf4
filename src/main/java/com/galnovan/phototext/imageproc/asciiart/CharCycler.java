/*
 * Supplies characters from an alphabet, either cycling through them in order or picking one at
 * random. It serves as a CharMapper that ignores the intensity it is given. Whitespace is stripped
 * from the alphabet before use. pickDifferentIndex moves the in-order position to a new random
 * spot.
 */
package com.galnovan.phototext.imageproc.asciiart;

import java.util.Random;

public class CharCycler implements CharMapper {

    private String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private String[] characters;
    private int index = 0;
    private int previousIndex = 0;
    private Random random = new Random();

    /**
     * Chooses between in-order cycling and random choice in next.
     */
    boolean randomOrder = false;

    public CharCycler(boolean randomOrder) {
        this.randomOrder = randomOrder;
        random.setSeed(System.currentTimeMillis());
        splitAlphabet();
    }

    /**
     * The delegated constructor first splits the default alphabet; splitting again here replaces
     * it with the given one.
     */
    public CharCycler(boolean randomOrder, String alphabet) {
        this(randomOrder);
        this.alphabet = alphabet;
        splitAlphabet();
    }

    private void splitAlphabet() {
        String alphabetNoWhitespace = alphabet.replaceAll("\\s", "");
        characters = new String[alphabetNoWhitespace.length()];
        for (int i = 0; i < characters.length; i++) {
            characters[i] = Character.toString(alphabetNoWhitespace.charAt(i));
        }
    }

    /**
     * With alphabet "ABC" in order, calls return A, B, C, A; an alphabet that is empty after
     * stripping whitespace yields a space every time.
     */
    public String next() {

        String next;

        if (characters == null || characters.length == 0) {
            next = " ";
        } else if (randomOrder) {
            int i = random.nextInt(characters.length);
            next = characters[i];
        } else {
            next = characters[index];

            ++index;

            if (index >= characters.length) {
                index = 0;
            }
        }

        return next;
    }

    @Override
    public char charFor(float intensity) {
        return next().charAt(0);
    }

    /**
     * Needs at least two characters. It loops until the random index differs from the last one
     * picked here, and in-order cycling resumes from the new index.
     */
    public void pickDifferentIndex() {

        if (characters.length <= 1) {
            return;
        }

        index = random.nextInt(characters.length);
        while (index == previousIndex) {
            index = random.nextInt(characters.length);
        }

        previousIndex = index;
    }

    public boolean isRandomOrder() {
        return randomOrder;
    }
}
