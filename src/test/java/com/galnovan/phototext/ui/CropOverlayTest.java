/*
 * Exercises CropOverlay's handle dragging against a fixed image rectangle through onTouch alone.
 * Each drag is a down, move and up sequence. The crop fractions are static and shared between
 * instances, so every test starts and ends with the middle-half crop: handles at 0.25 and 0.75.
 */
package com.galnovan.phototext.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CropOverlayTest {

    /** The crop fractions are static: tests that depend on the middle-half crop call this first. */
    public static void resetCrop() {
        CropOverlay.leftFraction = CropOverlay.topFraction = 0.25f;
        CropOverlay.rightFraction = CropOverlay.bottomFraction = 0.75f;
    }

    @Before
    @After
    public void keepTheMiddleHalfCrop() {
        resetCrop();
    }

    /**
     * The first point must land on a handle for the move to act on it. The up event ends the drag,
     * so the next call starts a new one.
     */
    private static void drag(CropOverlay overlay, int x, int y, int toX, int toY) {
        overlay.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        overlay.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        overlay.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void dragsStopAtTheImageEdgesAndOneRadiusShortOfTheOppositeHandle() {
        CropOverlay overlay = new CropOverlay(new View(RuntimeEnvironment.getApplication()));
        overlay.setImageRect(new Rect(100, 100, 501, 501));

        // These four drags pull each handle past the image edges. The expected fractions show that
        // each handle stops at the edge rather than following the finger.
        drag(overlay, 200, 300, -50, 300);
        drag(overlay, 401, 300, 900, 300);
        drag(overlay, 300, 200, 300, -50);
        drag(overlay, 300, 401, 300, 900);
        assertEquals(0f, overlay.getLeftFraction(), 0f);
        assertEquals(1f, overlay.getWidthFraction(), 0f);
        assertEquals(0f, overlay.getTopFraction(), 0f);
        assertEquals(1f, overlay.getHeightFraction(), 0f);

        // The left handle, now on the image edge, is dragged past the right handle. The expected
        // fraction 351/400 shows it stopping short of that handle instead of crossing it.
        drag(overlay, 100, 300, 600, 300);
        drag(overlay, 476, 100, 476, 600);
        assertEquals(351 / 400f, overlay.getLeftFraction(), 1e-6f);
        assertEquals(351 / 400f, overlay.getTopFraction(), 1e-6f);

        // With the left and top handles moved near the far side, (200, 200) is on no handle. The
        // expected false shows the event is not consumed.
        assertFalse(overlay.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0)));
    }
}
