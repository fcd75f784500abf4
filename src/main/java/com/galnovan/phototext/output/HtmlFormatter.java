/*
 * Turns an AsciiGrid into a complete HTML page wrapped in pre and font tags. The page has either
 * one text colour or a font tag per character, coloured from a list of ARGB ints. Both paths share
 * the same header, body background and closing tags, and both escape the four HTML-special
 * characters through entityMap. Colours are written as six hex digits by dropping the first two
 * digits of the ARGB hex string.
 */
package com.galnovan.phototext.output;

import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.imageproc.asciiart.AsciiGrid;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Class for formatting ascii art into an html file for saving.
 */
public class HtmlFormatter {
    public static String doctype = "<!DOCTYPE html>";
    public static String htmlOpen = "<html>";
    public static String htmlClose = "</html>";
    public static String bodyClose = "</body>";
    public static String preOpen = "<pre>";
    public static String preClose = "</pre>";
    public static String fontClose = "</font>";
    public static String lineBreak = "<br>";
    public static String generatorComment = "<!--Created using PhotoText ASCII Art https://apps.example/details?id=com.example.asciiart-->";
    /**
     * Lookups are done one character at a time, so & maps to &amp; without re-escaping entities
     * already produced for other characters.
     */
    public static Map<Character, String> entityMap = new LinkedHashMap<>();

    static {
        entityMap.put('<', "&lt;");
        entityMap.put('>', "&gt;");
        entityMap.put('&', "&amp;");
        entityMap.put('"', "&quot;");
    }

    /* escapes a single char, this is for multi colour text. */
    private String escapeChar(char text) {
        // For example, < becomes &lt; and a stays a.
        return entityMap.containsKey(Character.valueOf(text)) ? entityMap.get(text) : String.valueOf(text);
    }

    private String bodyOpenTag(int backgroundColor) {
        // An opaque 0xFF112233 gives ff112233, so the tag carries #112233 and the alpha byte is
        // dropped.
        return String.format("<body bgcolor=\"#%s\">", Integer.toHexString(backgroundColor).substring(2));
    }

    /**
     * Replace certain chars in the string with html char codes.
     * this is for single colour text.
     */
    private String escapeHtml(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            // For example, a<b&c becomes a&lt;b&amp;c.
            sb.append(entityMap.containsKey(Character.valueOf(c)) ? entityMap.get(c) : Character.valueOf(c));
        }
        return sb.toString();
    }

    private String fontOpenTag(int textColour) {
        // Uses the same hex conversion as bodyOpenTag; the monospace face keeps the columns
        // aligned.
        return String.format("<font color=\"#%s\" face=\"monospace\">", Integer.toHexString(textColour).substring(2));
    }

    private String colorFontOpenTag(int color) {
        String hexColour;
        try {
            // A colour of 0 gives the hex string 0, so substring(2) throws and that character
            // falls back to black, 000000.
            hexColour = Integer.toHexString(color).substring(2);
        } catch (Exception e) {
            AppGlobals.logDebug(Integer.toHexString(color));
            hexColour = "000000";
        }
        return String.format("<font color=\"#%s\">", hexColour);
    }

    public String toHtml(AsciiGrid asciiGrid, int textColor, int backgroundColor) {
        // Two characters per cell is only a starting capacity; the builder grows as needed.
        StringBuilder stringBuilder = new StringBuilder(asciiGrid.getRowCount()*asciiGrid.getColumnCount()*2);
        stringBuilder.append(doctype);
        stringBuilder.append(htmlOpen);
        stringBuilder.append(generatorComment);
        stringBuilder.append(bodyOpenTag(backgroundColor));
        stringBuilder.append(preOpen);
        stringBuilder.append(fontOpenTag(textColor));

        // Inside the pre block, rows are separated by br tags rather than newlines.
        for (int i = 0; i < asciiGrid.getRowCount(); i++) {
            String line = asciiGrid.getRow(i);
            stringBuilder.append(escapeHtml(line));
            stringBuilder.append(lineBreak);
        }
        stringBuilder.append(fontClose);
        stringBuilder.append(preClose);
        stringBuilder.append(bodyClose);
        stringBuilder.append(htmlClose);
        return stringBuilder.toString();
    }

    /**
     * make html for multicolour ascii art - each character has its own colour in html and is escaped if necessary
     * @return the html string
     */
    public String toColourHtml(AsciiGrid asciiGrid, ArrayList<Integer> colourIndexes, int backgroundColour) {
        StringBuilder stringBuilder = new StringBuilder(asciiGrid.getRowCount()*asciiGrid.getColumnCount()*2);
        stringBuilder.append(doctype);
        stringBuilder.append(htmlOpen);
        stringBuilder.append(generatorComment);
        stringBuilder.append(bodyOpenTag(backgroundColour));
        stringBuilder.append(preOpen);
        stringBuilder.append("<font face=\"monospace\">");
        // colourIndexes needs one entry per cell plus one per row end. For 2 rows of 3 characters,
        // indices 0 to 2 and 4 to 6 are read and 3 is skipped, so at least 7 entries are needed.
        int charIndex = 0;
        for (int i = 0; i < asciiGrid.getRowCount(); i++) {
            String line = asciiGrid.getRow(i);
            for (int c = 0; c < line.length(); c++) {
                char character = line.charAt(c);
                // Each character gets its own font open and close pair, so the page grows by about
                // one tag pair per cell.
                stringBuilder.append(colorFontOpenTag(colourIndexes.get(charIndex)));
                stringBuilder.append(escapeChar(character));
                stringBuilder.append(fontClose);
                charIndex++;
            }
            stringBuilder.append("\n");
            charIndex++; // the index also moves on once at the end of each row
        }
        // Closes the outer monospace font tag opened before the loop.
        stringBuilder.append(fontClose);
        stringBuilder.append(preClose);
        stringBuilder.append(bodyClose);
        stringBuilder.append(htmlClose);
        return stringBuilder.toString();
    }
}
