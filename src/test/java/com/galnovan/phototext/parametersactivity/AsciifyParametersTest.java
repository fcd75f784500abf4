/*
 * Checks that AsciifyParameters survives a Parcel round trip and a shared-preferences round trip,
 * that empty preferences and the no-argument constructor both give the defaults, and that equals
 * looks at every field. SET gives every field a distinct value so that a dropped field would show
 * up as an inequality.
 */
package com.galnovan.phototext.parametersactivity;

import android.graphics.Color;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class AsciifyParametersTest {

    private static final AsciifyParameters SET = new AsciifyParameters(20, 300, true, false,
            Color.RED, Color.GREEN, "Multi Color Random", "Numbers,Space", "XY", Color.YELLOW);

    @Test
    public void parcelAndPreferencesRoundTrips() {
        Parcel parcel = Parcel.obtain();
        SET.writeToParcel(parcel, 0);
        // The write leaves the position at the end, so it is rewound before createFromParcel reads
        // it back.
        parcel.setDataPosition(0);
        assertEquals(SET, AsciifyParameters.CREATOR.createFromParcel(parcel));

        // Runs before the save below, so the preferences are still empty and fromPreferences has
        // to fall back to the defaults.
        assertEquals(AsciifyParameters.defaults(), AsciifyParameters.fromPreferences(RuntimeEnvironment.getApplication()));
        assertEquals(AsciifyParameters.defaults(), new AsciifyParameters());
        SET.saveToPreferences(RuntimeEnvironment.getApplication());
        assertEquals(SET, AsciifyParameters.fromPreferences(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void equalsComparesEveryField() {
        // Each entry differs from SET in exactly one field, set either through a setter on a copy
        // or through one changed constructor argument, so every field is shown to take part in
        // equals.
        AsciifyParameters[] oneFieldDiffers = {
                new AsciifyParameters(SET).setBackgroundColour(Color.BLUE),
                new AsciifyParameters(SET).setColourPalette("XZ"),
                new AsciifyParameters(SET).setHistogramEqualization(false),
                new AsciifyParameters(SET).setBackgroundColourInColourMode(Color.BLUE),
                new AsciifyParameters(SET).setIntensityPalette("Numbers"),
                new AsciifyParameters(SET).setDoNegativeRendering(true),
                new AsciifyParameters(16, 300, true, false, Color.RED, Color.GREEN, "Multi Color Random", "Numbers,Space", "XY", Color.YELLOW),
                new AsciifyParameters(20, 301, true, false, Color.RED, Color.GREEN, "Multi Color Random", "Numbers,Space", "XY", Color.YELLOW),
                new AsciifyParameters(20, 300, true, false, Color.RED, Color.BLUE, "Multi Color Random", "Numbers,Space", "XY", Color.YELLOW),
                new AsciifyParameters(20, 300, true, false, Color.RED, Color.GREEN, "Multi Color", "Numbers,Space", "XY", Color.YELLOW)};
        for (AsciifyParameters other : oneFieldDiffers) {
            assertNotEquals(SET, other);
        }
        // The copy constructor must give an object equal to its source.
        assertEquals(SET, new AsciifyParameters(SET));
        assertNotEquals(SET, null);
        assertNotEquals(SET, "XY");
    }
}
