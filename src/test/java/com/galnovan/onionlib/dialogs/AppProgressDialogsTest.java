/*
 * Drives the progress dialog with a Describable backed by two mutable fields, advancing
 * Robolectric's main-looper clock to trigger refreshes and checking the message text and the
 * window dim after each step.
 */
package com.galnovan.onionlib.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.galnovan.onionlib.model.Describable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppProgressDialogsTest {

    /**
     * Fields rather than locals, so the anonymous task sees the changes the test makes later on.
     */
    private String label = "Starting";
    private boolean finished = false;

    @Test
    public void labelFollowsTheTaskUntilItIsEnabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppProgressDialogs.forTask(activity, new Describable() {
            public String getLabel() {
                return label;
            }

            public boolean isEnabled() {
                return finished;
            }
        }).setDimRange(1f, 0.25f).create().show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Starting", message.getText().toString());
        // The from value of 1 is on the window as soon as the dialog shows, before any refresh has
        // run.
        assertEquals(1f, dialog.getWindow().getAttributes().dimAmount, 0f);

        label = "Image to text";
        // One 250 ms step matches REFRESH_INTERVAL, so exactly one more refresh runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals("Image to text", message.getText().toString());

        label = "Almost there";
        finished = true;
        // This refresh sees finished, copies the last label and switches the dim to the to value
        // of 0.25, then posts nothing more.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals("Almost there", message.getText().toString());
        assertEquals(0.25f, dialog.getWindow().getAttributes().dimAmount, 0f);

        label = "later";
        // With polling stopped, a later label never reaches the message, even after four
        // intervals' worth of time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("Almost there", message.getText().toString());
    }
}
