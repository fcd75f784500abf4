/*
 * Opens each palette editor from ParametersActivity and carries its result back by hand, because
 * Robolectric does not deliver results between activities. openEditor clicks a fragment's palette
 * button, checks which editor class is targeted, and builds that editor with the intent and with
 * window focus. handBack feeds the editor's result code and intent to the parameters screen. An
 * editor's OK with no change, and a back press, both return RESULT_CANCELED and leave the palette
 * as it was.
 */
package com.galnovan.phototext.parametersactivity.paletteactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.imageproc.asciiart.AbstractPalette;
import com.galnovan.phototext.imageproc.asciiart.CharacterSetEntry;
import com.galnovan.phototext.imageproc.asciiart.CharacterSets;
import com.galnovan.phototext.parametersactivity.AsciifyParameters;
import com.galnovan.phototext.parametersactivity.ParametersActivity;
import com.phototext.pokopow.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static com.galnovan.phototext.parametersactivity.ParametersActivityTest.paletteButton;
import static com.galnovan.phototext.parametersactivity.ParametersActivityTest.pressOk;
import static com.galnovan.phototext.parametersactivity.ParametersActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaletteEditorsTest {

    private static <T extends Activity> T openEditor(ParametersActivity parameters, int fragmentId, Class<T> editor) {
        paletteButton(parameters, fragmentId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(parameters).getNextStartedActivityForResult();
        assertEquals(editor.getName(), started.intent.getComponent().getClassName());
        // Window focus is given after setup, so any focus-driven drawing of the preview has run
        // before the test reads it.
        return Robolectric.buildActivity(editor, started.intent).setup().windowFocusChanged(true).get();
    }

    private static void handBack(ParametersActivity parameters, Activity editor) {
        ShadowActivity shadow = shadowOf(editor);
        // receiveResult finds the pending request through an intent equal to the one started, so a
        // new intent for the editor's class matches it.
        shadowOf(parameters).receiveResult(new Intent(parameters, editor.getClass()),
                shadow.getResultCode(), shadow.getResultIntent());
    }

    private static Bitmap preview(Activity activity, int imageViewId) {
        ImageView view = activity.findViewById(imageViewId);
        // The bitmap is copied so that later redraws of the view cannot change the snapshot being
        // compared.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
    }

    @Before
    public void reset() {
        // Cleared before every test so that no ad manager left by an earlier test is used.
        AppGlobals.adManager = null;
    }

    @Test
    public void intensityEditorReturnsSelectedSetsToParameters() {
        ParametersActivity parameters = start(new AsciifyParameters(12, 100, false, false,
                Color.WHITE, Color.BLACK, "Single Color", "Numbers", "AB", Color.BLACK));
        IntensityPaletteActivity editor = openEditor(parameters, R.id.intensityAsciiPaletteFragment,
                IntensityPaletteActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup holder = editor.findViewById(R.id.characterSetFragmentHolder);
        List<String> names = new ArrayList<>();
        Switch upperCase = null;
        // The editor has one row per character set, in CharacterSets.all() order, and only Numbers
        // is switched on at first.
        for (int i = 0; i < holder.getChildCount(); i++) {
            String name = ((TextView) holder.getChildAt(i).findViewById(R.id.characterSetName)).getText().toString();
            Switch onOff = holder.getChildAt(i).findViewById(R.id.characterSetSelectionSwitch);
            names.add(name);
            assertEquals(name.equals("Numbers"), onOff.isChecked());
            if (name.equals("Alphabet Upper Case")) upperCase = onOff;
        }
        List<String> all = new ArrayList<>();
        for (CharacterSetEntry entry : CharacterSets.all()) all.add(entry.name);
        assertEquals(all, names);

        Bitmap before = preview(editor, R.id.imageView);
        // Turning on upper case must redraw the preview.
        upperCase.performClick();
        Bitmap both = preview(editor, R.id.imageView);
        assertFalse(before.sameAs(both));
        editor.findViewById(R.id.okButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The intensity editor also returns its palette under the extra key
        // "AsciiPaletteColourMode". The palette holds characters from both sets, '0' and 'Z'.
        assertTrue(((AbstractPalette) shadowOf(editor).getResultIntent()
                .getParcelableExtra("AsciiPaletteColourMode")).getCharacters().containsAll(List.of('0', 'Z')));

        handBack(parameters, editor);
        // The parameters screen shows the selected set names joined by commas.
        assertEquals("Numbers,Alphabet Upper Case",
                paletteButton(parameters, R.id.intensityAsciiPaletteFragment).getText().toString());

        editor = openEditor(parameters, R.id.intensityAsciiPaletteFragment, IntensityPaletteActivity.class);
        // OK with no change returns RESULT_CANCELED, so handing it back must keep the previous
        // selection.
        editor.findViewById(R.id.okButton).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        handBack(parameters, editor);
        assertEquals("Numbers,Alphabet Upper Case", pressOk(parameters).getIntensityPalette());
    }

    @Test
    public void colourModeEditorReturnsTypedTextToParameters() {
        ParametersActivity parameters = start(new AsciifyParameters(12, 100, false, false,
                Color.WHITE, Color.BLACK, "Multi Color", "Numbers", "AB", Color.BLACK));
        FakeColourPaletteActivity editor = openEditor(parameters, R.id.fakeColourAsciiPaletteFragment,
                FakeColourPaletteActivity.class);
        EditText text = editor.findViewById(R.id.paletteEditText);
        // The editor opens with the current colour-mode palette "AB".
        assertEquals("AB", text.getText().toString());

        Bitmap before = preview(editor, R.id.paletteImageView);
        text.setText("XYZ");
        assertFalse(before.sameAs(preview(editor, R.id.paletteImageView)));
        // Text made only of whitespace disables OK.
        text.setText("  ");
        assertFalse(editor.findViewById(R.id.okButton).isEnabled());
        // the line break is dropped, and the palette handed back is the cleaned text
        text.setText("WAVE\n~");
        assertEquals("WAVE~", text.getText().toString());
        assertTrue(editor.findViewById(R.id.okButton).isEnabled());
        editor.findViewById(R.id.okButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        handBack(parameters, editor);
        assertEquals("WAVE~", paletteButton(parameters, R.id.fakeColourAsciiPaletteFragment).getText().toString());

        editor = openEditor(parameters, R.id.fakeColourAsciiPaletteFragment, FakeColourPaletteActivity.class);
        ((EditText) editor.findViewById(R.id.paletteEditText)).setText("Q");
        // Going back after typing "Q" cancels, so the palette handed back stays "WAVE~".
        editor.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        handBack(parameters, editor);
        assertEquals("WAVE~", pressOk(parameters).getColourPalette());
    }
}
