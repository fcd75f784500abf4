/*
 * Holds an integer parsed from text input, accepting a new value only when more than 3000 ms
 * separate the stored time in now from lastChangeTime. Null or empty text, or text that does not
 * parse, leaves the value unchanged and returns false, and a parse failure also shows a toast with
 * the error message.
 */
package com.galnovan.phototext.asciiactivity;

import com.galnovan.phototext.AppGlobals;

import java.util.Date;

public class ThrottledIntInput {

    int value = 0;
    long lastChangeTime = 0;
    Date now = new Date();

    public ThrottledIntInput() {
        super();
    }

    public int getValue() {
        return value;
    }

    public boolean isInRange(int first, int last) {
        // Both bounds are inclusive, so the range 1 to 10 accepts 1 and 10.
        return first <= value && value <= last;
    }

    // Update the data from a text field only if the control has not been changed recently
    public boolean updateFromText(String text) {
        boolean result = false;
        if (text == null || text.isEmpty()) return result;

        try {
            if (now.getTime() - lastChangeTime > 3000L) {
                value = Integer.parseInt(text);
                result = true;
            }
        } catch (NumberFormatException e) {
            AppGlobals.showToast(e.getMessage());
        }

        return result;
    }
}
