/*
 * Checks both HTML renderings of an AsciiGrid: the single-colour page with one font colour and a
 * background colour, and the colour page where each character gets its own font tag. The grid
 * helper fills rows through startRow, appendChar and finishRow in that order. Output colours are
 * written as lower-case #rrggbb with the alpha byte dropped, and <, >, & and " are escaped.
 */
package com.galnovan.phototext.output;

import com.galnovan.phototext.imageproc.asciiart.AsciiGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HtmlFormatterTest {

    private static AsciiGrid grid(String... rows) {
        // The grid width is taken from the first row, so every row passed in must be the same
        // length.
        AsciiGrid grid = new AsciiGrid(rows.length, rows[0].length());
        for (int r = 0; r < rows.length; r++) {
            grid.startRow(r);
            for (char c : rows[r].toCharArray()) {
                grid.appendChar(c);
            }
            grid.finishRow();
        }
        return grid;
    }

    @Test
    public void singleColourHtmlEscapesRowsInsideOneFont() {
        // 0xFF112233 is written as #112233 and 0xFFAABBCC as #aabbcc. Each row ends in <br> inside
        // a single font tag.
        String html = new HtmlFormatter().toHtml(grid("<a>", "&\" "), 0xFF112233, 0xFFAABBCC);
        assertTrue(html.startsWith("<!DOCTYPE html><html>"));
        assertTrue(html.contains("<body bgcolor=\"#aabbcc\"><pre><font color=\"#112233\" face=\"monospace\">"
                + "&lt;a&gt;<br>&amp;&quot; <br></font></pre></body></html>"));
    }

    @Test
    public void colourHtmlGivesEachCharacterItsColourAndSkipsRowEnds() {
        // The colour list has one entry per grid slot, row ends included: two rows of 2 characters
        // plus a row end make 6 entries. The 0 entries fall on the row ends, which print as a
        // newline with no colour.
        String html = new HtmlFormatter().toColourHtml(grid("a<", "b&"),
                new java.util.ArrayList<>(Arrays.asList(0xFF0000FF, 0xFF00FF00, 0, 0xFF010203, 0xFFFFFFFF, 0)),
                0xFF000000);
        assertTrue(html.contains("<body bgcolor=\"#000000\"><pre><font face=\"monospace\">"
                + "<font color=\"#0000ff\">a</font><font color=\"#00ff00\">&lt;</font>\n"
                + "<font color=\"#010203\">b</font><font color=\"#ffffff\">&amp;</font>\n</font></pre>"));
    }
}
