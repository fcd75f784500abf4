/*
 * Lays out an IntensityMapView at 400x400 in a Robolectric activity, draws it into bitmaps and
 * checks chosen pixels before and after synthetic touches. Pixels are compared against white and a
 * half-transparent red background, so the checks depend on where the view draws its curve and
 * nodes.
 */
package com.galnovan.onionlib.intensitymap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntensityMapViewTest {

    private static void touch(IntensityMapView view, int action, float x, float y) {
        // Down time, event time and meta state are all 0, and each call dispatches a single event.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static Bitmap draw(IntensityMapView view) {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void drawsCurveAndDragsNodesInsideTheirNeighbours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IntensityMapView view = new IntensityMapView(activity, null);
        activity.setContentView(view, new ViewGroup.LayoutParams(400, 400));
        // Idling the main looper lets layout run, so the view has its 400-pixel width before
        // anything is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(400, view.getWidth());

        Bitmap bitmap = draw(view);
        int background = Color.argb(128, 255, 0, 0);
        assertEquals(Color.WHITE, bitmap.getPixel(200, 200));
        assertEquals(Color.WHITE, bitmap.getPixel(100 + 10, 300));
        assertTrue(Color.green(bitmap.getPixel(250, 150)) > 128);
        assertEquals(background, bitmap.getPixel(300, 300));

        // A press alone is expected to change the drawing: white appears at the touch point and
        // the background returns at 100, 300.
        touch(view, MotionEvent.ACTION_DOWN, 110, 280);
        bitmap = draw(view);
        assertEquals(Color.WHITE, bitmap.getPixel(110, 280));
        assertEquals(background, bitmap.getPixel(100, 300));

        touch(view, MotionEvent.ACTION_MOVE, 150, 100);
        touch(view, MotionEvent.ACTION_UP, 150, 100);
        bitmap = draw(view);
        // The finger went to y 100, but white is expected at y 200 and background at 150, 100, so
        // the drag is held short of the touch point.
        assertEquals(Color.WHITE, bitmap.getPixel(150, 200));
        assertEquals(background, bitmap.getPixel(150, 100));

        touch(view, MotionEvent.ACTION_DOWN, 205, 195);
        touch(view, MotionEvent.ACTION_MOVE, 100, 350);
        bitmap = draw(view);
        // A second drag, from near the centre to 100, 350, is expected to leave white at 160, 200
        // and background at 100, 300.
        assertEquals(Color.WHITE, bitmap.getPixel(150 + 10, 200));
        assertEquals(background, bitmap.getPixel(100, 300));
    }
}
