/*
 * Drives ParametersActivity: it is started with AsciifyParameters in an intent extra, edited
 * through its spinners, switches, width field and colour dialogs, and the parcelable it returns is
 * read back. Unchanged OK and Cancel both give RESULT_CANCELED, out-of-range widths snap to the
 * nearer bound, and Multi Color mode swaps the single-colour views for its own palette and
 * background. The public static helpers are shared with the palette editor tests.
 */
package com.galnovan.phototext.parametersactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.mainactivity.MainActivity;
import com.phototext.pokopow.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParametersActivityTest {

    /**
     * In constructor order: font size 12, width 100, contrast off, negative off, background white,
     * text black, Single Color mode, intensity palette "Numbers", colour-mode palette "AB" and
     * colour-mode background blue.
     */
    public static final AsciifyParameters GIVEN = new AsciifyParameters(12, 100, false, false,
            Color.WHITE, Color.BLACK, "Single Color", "Numbers", "AB", Color.BLUE);

    public static ParametersActivity start(AsciifyParameters parameters) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParametersActivity.class)
                .putExtra(ParametersActivity.parametersExtraKey, parameters);
        return Robolectric.buildActivity(ParametersActivity.class, intent).setup().get();
    }

    public static void typeWidth(Activity activity, String text) {
        EditText width = activity.findViewById(R.id.asciiWidthEditText);
        width.setText(text);
        // The typed width is committed by an Enter key-up, and idling lets the posted label and
        // field updates run before anything is read.
        width.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Button paletteButton(Activity activity, int fragmentId) {
        // Both palette fragments contain a view with the id paletteButton, so the search is scoped
        // to the chosen fragment's view.
        return activity.getFragmentManager().findFragmentById(fragmentId).getView()
                .findViewById(R.id.paletteButton);
    }

    public static AsciifyParameters pressOk(Activity activity) {
        activity.findViewById(R.id.parametersActivityOkButton).performClick();
        // RESULT_OK is asserted first, because an unchanged form returns CANCELED with no intent
        // to read.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableExtra(ParametersActivity.parametersExtraKey);
    }

    private static void pickColour(View colourView, int red, int green, int blue) {
        colourView.performClick();
        // The click opens the colour dialog. Its three seek bars set red, green and blue, and its
        // OK button applies the colour.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seekBarRed)).setProgress(red);
        ((SeekBar) dialog.findViewById(R.id.seekBarGreen)).setProgress(green);
        ((SeekBar) dialog.findViewById(R.id.seekBarBlue)).setProgress(blue);
        dialog.findViewById(R.id.okButton).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Before
    public void reset() {
        // Both globals are cleared before every test so that no instance left by an earlier test
        // is used.
        AppGlobals.adManager = null;
        AppGlobals.photoStore = null;
    }

    @Test
    public void formShowsGivenParametersAndReturnsEdits() {
        ParametersActivity activity = start(GIVEN);
        Spinner fontSize = activity.findViewById(R.id.fontSizeSpinner);
        assertEquals(12, fontSize.getSelectedItem());
        assertEquals("100", text(activity, R.id.asciiWidthEditText));
        // The label grows with both values: 100 characters at size 12 give 780, at size 16 they
        // give 1040, and 50 at size 16 give 520.
        assertEquals("Approximate image width = 780 pixels", text(activity, R.id.calculatedImageSizeLabel));
        assertEquals("Single Color", ((Spinner) activity.findViewById(R.id.asciifyModeSpinner)).getSelectedItem());
        assertEquals("Numbers", paletteButton(activity, R.id.intensityAsciiPaletteFragment).getText().toString());

        // Item 5 of the spinner is font size 16, as the returned parameters show.
        fontSize.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Approximate image width = 1040 pixels", text(activity, R.id.calculatedImageSizeLabel));
        typeWidth(activity, "50");
        assertEquals("Approximate image width = 520 pixels", text(activity, R.id.calculatedImageSizeLabel));
        activity.findViewById(R.id.contrastSwitch).performClick();
        activity.findViewById(R.id.negativeSwitch).performClick();
        pickColour(activity.findViewById(R.id.colourViewText), 10, 20, 30);
        pickColour(activity.findViewById(R.id.colourViewBackground), 200, 100, 50);

        // The background picked as 200, 100, 50 goes in the fifth argument and the text colour 10,
        // 20, 30 in the sixth. Both switches have flipped from false to true.
        assertEquals(new AsciifyParameters(16, 50, true, true, Color.rgb(200, 100, 50),
                Color.rgb(10, 20, 30), "Single Color", "Numbers", "AB", Color.BLUE), pressOk(activity));
    }

    @Test
    public void unchangedOkAndCancelGiveCanceledAndBackWithoutArtOpensSourceScreen() {
        ParametersActivity activity = start(GIVEN);
        // OK with nothing changed gives RESULT_CANCELED and no result intent.
        activity.findViewById(R.id.parametersActivityOkButton).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());

        activity = start(GIVEN);
        activity.findViewById(R.id.contrastSwitch).performClick();
        // Cancel gives RESULT_CANCELED even after an edit, so the edit is dropped.
        activity.findViewById(R.id.parametersActivityCancelButton).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        activity = start(GIVEN);
        // Going back from the form opens MainActivity.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void widthOutOfRangeSnapsToNearerBoundWithToast() {
        ParametersActivity activity = start(GIVEN);
        // 2000 is above the limit, so the field snaps to 1024 and a toast names the bad value. At
        // size 12 the label becomes 7987.
        typeWidth(activity, "2000");
        assertEquals("1024", text(activity, R.id.asciiWidthEditText));
        assertEquals("The image width must be in the range 1 to 1024, not 2000", ShadowToast.getTextOfLatestToast());
        assertEquals("Approximate image width = 7987 pixels", text(activity, R.id.calculatedImageSizeLabel));
        // 0 is below the limit and snaps to 1, and the returned width is 1.
        typeWidth(activity, "0");
        assertEquals("1", text(activity, R.id.asciiWidthEditText));
        assertEquals("The image width must be in the range 1 to 1024, not 0", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pressOk(activity).getWidth());
    }

    @Test
    public void multiColourModeShowsItsViewsAndEditsItsBackground() {
        ParametersActivity activity = start(GIVEN);
        ((Spinner) activity.findViewById(R.id.asciifyModeSpinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The contrast and negative switches, the text colour and the intensity palette only apply
        // in single-colour mode, so all of them are hidden.
        for (int id : new int[]{R.id.contrastSwitchHolder, R.id.negativeSwitchHolder,
                R.id.colourViewText, R.id.intensityPaletteFragmentHolder}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fakeColourPaletteFragmentHolder).getVisibility());
        assertEquals("AB", paletteButton(activity, R.id.fakeColourAsciiPaletteFragment).getText().toString());
        ColourView background = activity.findViewById(R.id.colourViewBackground);
        // In this mode the background view shows the last field (BLUE), not the single-colour
        // background (WHITE).
        assertEquals(Color.BLUE, background.getColour());

        pickColour(background, 1, 2, 3);
        // Only the last field takes the picked colour; the single-colour background stays WHITE.
        assertEquals(new AsciifyParameters(12, 100, false, false, Color.WHITE, Color.BLACK,
                "Multi Color", "Numbers", "AB", Color.rgb(1, 2, 3)), pressOk(activity));
    }
}
