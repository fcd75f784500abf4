/*
 * Checks AsciiGrid's bounds for 2 rows of 3 characters. startRow accepts only indices 0 to 1, and
 * finishRow fails when no row has been started. Appending past 3 characters fails for both append
 * and appendChar.
 */
package com.galnovan.phototext.imageproc.asciiart;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class AsciiGridTest {

    @Test
    public void rowsAndColumnsStayWithinTheGrid() {
        AsciiGrid grid = new AsciiGrid(2, 3);
        assertThrows(RuntimeException.class, grid::finishRow);
        assertThrows(IllegalArgumentException.class, () -> grid.startRow(2));

        grid.startRow(1);
        grid.append("a");
        assertThrows(IllegalArgumentException.class, () -> grid.append("bc"));
        grid.appendChar('b');
        grid.appendChar('c');
        assertThrows(RuntimeException.class, () -> grid.appendChar('d'));

        grid.startRow(0);
        grid.appendChar('x');
        grid.finishRow();
        // Row 0 was finished after just one character. Row 1 was filled but never finished, so it
        // prints as "null".
        assertEquals("x\nnull\n", grid.toString());
        // 8 matches 2 rows of 3 characters plus one newline each.
        assertEquals(8, grid.capacity());
    }
}
