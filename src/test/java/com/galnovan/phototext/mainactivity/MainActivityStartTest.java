/*
 * Checks MainActivity's first screen before any source is chosen: the toolbar title, the
 * instructions card shown with the crop layout hidden, and a two-item options menu. The test calls
 * onCreateOptionsMenu itself on a PopupMenu's empty Menu, then selects each item: item 1 must
 * reset the stored parameters to their defaults, and item 0 must start AboutActivity.
 */
package com.galnovan.phototext.mainactivity;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.view.Menu;

import com.galnovan.phototext.aboutactivity.AboutActivity;
import com.galnovan.phototext.parametersactivity.AsciifyParameters;
import com.phototext.pokopow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void startShowsToolbarInstructionsAndMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Select source", activity.getActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.instructionsCard).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imageCropLayout).getVisibility());

        // A PopupMenu supplies an empty Menu that the activity can inflate into, because no real
        // options menu is built under this runner.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.my_toolbar)).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertEquals(2, menu.size());
        assertEquals("About Photo Text", menu.getItem(0).getTitle().toString());
        assertEquals("Load default settings", menu.getItem(1).getTitle().toString());

        // Non-default parameters are saved first, so a successful reset is shown by equality with
        // the defaults.
        new AsciifyParameters(12, 100, true, true, 0, 0, "Multi Color", "Numbers", "AB", 0)
                .saveToPreferences(activity);
        activity.onOptionsItemSelected(menu.getItem(1));
        assertEquals(AsciifyParameters.defaults(), AsciifyParameters.fromPreferences(activity));

        activity.onOptionsItemSelected(menu.getItem(0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
    }
}
