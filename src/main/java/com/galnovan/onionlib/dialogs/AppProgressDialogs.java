/*
 * Builds an AlertDialog for a Describable task and wraps it in a private AppDialog subclass that
 * polls the task on the main looper. show starts the loop: every REFRESH_INTERVAL ms the task's
 * label is copied into the message, and once isEnabled returns true the final dim is applied and
 * nothing more is posted. The loop also stops rescheduling once the dialog is no longer showing.
 */
package com.galnovan.onionlib.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.galnovan.onionlib.model.Describable;

/**
 * Builds the wait dialog for a running task: it shows the task's label and refreshes it while it
 * shows, until the task reports itself enabled (finished).
 */
public class AppProgressDialogs {
    /** ms between two refreshes of the label */
    static final long REFRESH_INTERVAL = 250;

    private final AlertDialog.Builder builder;
    private final Describable task;
    /**
     * Both default to 0.5, so a dialog with no dim range set keeps one constant dim.
     */
    private float dimFrom = 0.5f;
    private float dimTo = 0.5f;

    private AppProgressDialogs(Activity activity, Describable task) {
        this.task = task;
        // The message is set now, so the dialog has a message view for the refreshed labels.
        builder = new AlertDialog.Builder(activity).setMessage(task.getLabel());
    }

    public static AppProgressDialogs forTask(Activity activity, Describable task) {
        return new AppProgressDialogs(activity, task);
    }

    /**
     * The action runs when the button is pressed, after which the dialog closes.
     */
    public AppProgressDialogs setNegativeButton(CharSequence label, final Runnable action) {
        builder.setNegativeButton(label, (dialog, which) -> action.run());
        return this;
    }

    /**
     * The window behind is dimmed by from (0 none, 1 black) while the task runs, and by to once
     * it has finished.
     */
    public AppProgressDialogs setDimRange(float from, float to) {
        dimFrom = from;
        dimTo = to;
        return this;
    }

    public AppDialog create() {
        return new ProgressDialog(builder.create(), task, dimFrom, dimTo);
    }

    private static class ProgressDialog extends AppDialog {
        private final Describable task;
        private final float dimTo;
        /**
         * Bound to the main looper because refresh changes views, so posted refreshes always run
         * on the UI thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        ProgressDialog(AlertDialog dialog, Describable task, float dimFrom, float dimTo) {
            super(dialog);
            this.task = task;
            this.dimTo = dimTo;
            // The starting dim goes on the window here, before show, so it is already in place
            // when the dialog first appears.
            dialog.getWindow().setDimAmount(dimFrom);
        }

        private void refresh() {
            // Checked first, so a dismissed dialog ends the polling chain instead of re-posting
            // forever.
            if (!dialog.isShowing()) {
                return;
            }
            ((AlertDialog) dialog).setMessage(task.getLabel());
            if (task.isEnabled()) {
                dialog.getWindow().setDimAmount(dimTo);
            } else {
                handler.postDelayed(this::refresh, REFRESH_INTERVAL);
            }
        }

        @Override
        public void show() {
            super.show();
            refresh();
        }
    }
}
