/*
 * Wraps AlertDialog.Builder in a fluent builder that turns Runnable actions into click listeners
 * and hands the built alert to AppDialog. Setters must come before create, which builds the dialog
 * once from the builder's state at that moment.
 */
package com.galnovan.onionlib.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Builds a message alert whose buttons run plain Runnables.
 */
public class AppAlertDialogs {
    private final AlertDialog.Builder builder;

    /**
     * Private, so makeAlertBuilder is the only way to get an instance.
     */
    private AppAlertDialogs(Activity activity) {
        builder = new AlertDialog.Builder(activity);
    }

    public static AppAlertDialogs makeAlertBuilder(Activity activity) {
        return new AppAlertDialogs(activity);
    }

    public AppAlertDialogs setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    /**
     * The action runs when the button is pressed, after which the alert closes.
     */
    public AppAlertDialogs setPositiveButton(CharSequence label, final Runnable action) {
        builder.setPositiveButton(label, (dialog, which) -> action.run());
        return this;
    }

    public AppDialog create() {
        return new AppDialog(builder.create());
    }
}
