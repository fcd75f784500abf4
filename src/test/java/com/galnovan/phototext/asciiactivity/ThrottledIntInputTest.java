/*
 * Checks that ThrottledIntInput accepts numeric text, including negatives. Non-numeric, empty and
 * null text is refused and leaves the last good value in place. isInRange includes both of its
 * bounds.
 */
package com.galnovan.phototext.asciiactivity;

import com.galnovan.phototext.AppGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThrottledIntInputTest {

    @Test
    public void readsOnlyNumbersAndRangeIsInclusive() {
        // A context is set before parsing because a refused value is reported through a toast.
        AppGlobals.context = RuntimeEnvironment.getApplication();
        ThrottledIntInput input = new ThrottledIntInput();
        assertTrue(input.updateFromText("1024"));
        assertTrue(input.isInRange(1, 1024));
        assertFalse(input.isInRange(1, 1023));

        assertFalse(input.updateFromText("12a"));
        // The toast shows the parse error in the standard NumberFormatException wording.
        assertEquals("For input string: \"12a\"", ShadowToast.getTextOfLatestToast());
        assertFalse(input.updateFromText(""));
        assertFalse(input.updateFromText(null));
        // The three refused inputs leave the value at 1024.
        assertEquals(1024, input.getValue());
        // A negative number parses successfully but then fails the range check.
        assertTrue(input.updateFromText("-5"));
        assertFalse(input.isInRange(1, 1024));
    }
}
