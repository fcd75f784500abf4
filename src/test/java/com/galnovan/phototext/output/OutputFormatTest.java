/*
 * Checks that OutputFormat.fromInt returns the constant whose getCode matches each index of
 * formatNames, that 2 maps to HTML, and that codes outside that range (-1 and 4) fall back to
 * NONE.
 */
package com.galnovan.phototext.output;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OutputFormatTest {

    @Test
    public void fromIntFollowsTheFormatNamesAndFallsBackToNone() {
        for (int i = 0; i < OutputFormat.formatNames.length; i++) {
            assertEquals(i, OutputFormat.fromInt(i).getCode());
        }
        assertEquals(OutputFormat.HTML, OutputFormat.fromInt(2));
        assertEquals(OutputFormat.NONE, OutputFormat.fromInt(-1));
        assertEquals(OutputFormat.NONE, OutputFormat.fromInt(4));
    }
}
