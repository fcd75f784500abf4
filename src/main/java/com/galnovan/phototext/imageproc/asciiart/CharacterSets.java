/*
 * Keeps a static registry of named character sets, filled once when the class loads. Callers can
 * look one up by name or list all of them. Some sets are literal strings; others are built from
 * inclusive ranges of character codes.
 */
package com.galnovan.phototext.imageproc.asciiart;

import android.util.Log;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CharacterSets {

    /**
     * LinkedHashMap keeps registration order, so all() lists the sets in the order they are
     * registered below.
     */
    private static Map<String, CharacterSetEntry> registry;

    static {
        registry = new LinkedHashMap<>();
        register("Space", " ");
        register("PhotoText Classic", "@0#EFIT1|/+=*!\\~;:,_-'.` ");
        register("Alphabet Lower Case", "abcdefghijklmnopqrstuvwxyz");
        register("Alphabet Upper Case", "ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        register("Numbers", "0123456789");
        // Codes 0x21 to 0x2f inclusive give 15 characters, followed by the extra string.
        addRangeWithExtras("Symbols", 0x21, 0x2f, ":;<=>?@[\\]^_`{|}~");
        // The range is inclusive, so 0x2800 to 0x28FF gives 256 characters.
        addRange("Braille (experimental)", 0x2800, 0x28FF);
        addRange("Box (experimental)", 0x2580, 0x259F);
    }

    /**
     * Returns null for an unknown name.
     */
    public static CharacterSetEntry find(String name) {
        return registry.get(name);
    }
    
    public static Collection<CharacterSetEntry> all() {
        return registry.values();
    }

    private static void addRange(String name, int i0, int i1) {
        StringBuilder b = new StringBuilder();
        for (int i = i0; i <= i1; ++i) {
            b.append((char) i);
        }
        Log.v("TAGSET", b.toString());
        register(name, b.toString());
    }

    private static void addRangeWithExtras(String name, int i0, int i1, String... additionalChars) {
        StringBuilder b = new StringBuilder();
        for (int i = i0; i <= i1; ++i) {
            b.append((char) i);
        }
        for (String c : additionalChars) {
            b.append(c);
        }
        register(name, b.toString());
    }

    /**
     * A second registration under the same name replaces the first.
     */
    private static void register(String name, String characterSet) {
        registry.put(name, new CharacterSetEntry(name, characterSet));
    }

    public static String defaultName() {
        return "PhotoText Classic";
    }
}
