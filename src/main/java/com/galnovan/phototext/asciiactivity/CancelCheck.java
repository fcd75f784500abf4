package com.galnovan.phototext.asciiactivity;

// -------------------------------------------------------------------------
// Canvas cannot be cancelled, so this method is called during the rendering loop

public interface CancelCheck {
    /**
     * Polled while rendering; returning true makes the renderer discard its bitmap and return
     * null.
     */
    boolean isAborted();
}
