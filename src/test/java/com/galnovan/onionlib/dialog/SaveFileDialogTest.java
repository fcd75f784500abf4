/*
 * Checks under Robolectric that the selected file joins directory, name and extension with one
 * dot, first from the builder's own fields and then from text typed into the shown dialog.
 */
package com.galnovan.onionlib.dialog;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveFileDialogTest {

    @Test
    public void selectedFileUsesTheEditedNameWithOneDotBeforeTheExtension() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SaveFileDialog.Builder builder = SaveFileDialog.builder(activity)
                .setDirectory("/pictures").setFileName("art..").setExtension("..png");
        // Before create there is no name field, so "art.." and "..png" are trimmed straight from
        // the builder into art + "." + png.
        assertEquals(new File("/pictures", "art.png"), builder.getSelectedFile());

        builder.create().show();
        // Child 1 of the dialog's layout is the name row, whose children are the name field and
        // then the extension label.
        ViewGroup row = (ViewGroup) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView())
                .getChildAt(1);
        EditText name = (EditText) row.getChildAt(0);
        assertEquals("art", name.getText().toString());
        assertEquals(".png", ((TextView) row.getChildAt(1)).getText().toString());

        // Only trailing dots are removed, so the inner dot of "my.art." survives and the file is
        // "my.art.png".
        name.setText("my.art.");
        assertEquals(new File("/pictures", "my.art.png"), builder.getSelectedFile());
    }
}
