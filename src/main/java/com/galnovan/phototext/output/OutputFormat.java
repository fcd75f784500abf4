/*
 * Lists the save formats, each with a numeric code and a file extension, and maps stored ints back
 * to formats.
 */
package com.galnovan.phototext.output;

import com.galnovan.phototext.AppGlobals;

public enum OutputFormat {
    PNG_IMAGE(0, ".png"),
    PLAIN_TEXT(1, ".txt"),
    HTML(2, ".html"),
    NONE(3, "");

    /**
     * Display names for the first three formats in order. NONE has no entry, so index i matches
     * fromInt(i) for 0 to 2.
     */
    public static final CharSequence[] formatNames = {
            "png image",
            "plain text",
            "html",
    };
    private int code;
    String extension;

    OutputFormat(int c, String ext)
    {
        code = c;
        extension = ext;
    }

    public static OutputFormat fromInt(int code) {
        OutputFormat outputFormat;
        // Out-of-range input gives NONE with a debug log, for example fromInt(7) or fromInt(-1);
        // fromInt(3) also gives NONE.
        if (code >= values().length  || code < 0) {
            outputFormat = NONE;
            AppGlobals.logDebug("bad int " + code + " in OutputFormat.fromInt");
        }
        else {
            // Indexes by declaration order, which equals code only because the codes run 0 to 3 in
            // order.
            outputFormat = OutputFormat.values()[code];
        }
        return outputFormat;
    }

    public String getExtension()
    {
        return extension;
    }

    public int getCode()
    {
        return code;
    }
}
