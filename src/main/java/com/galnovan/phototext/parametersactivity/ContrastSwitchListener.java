/*
 * Relays a switch's checked-state changes to ParametersActivity.onContrastSwitchChanged, which
 * stores the state as the histogram-equalization flag of the parameters being edited.
 */
package com.galnovan.phototext.parametersactivity;

import android.widget.CompoundButton;

final class ContrastSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final ParametersActivity activity;

    private ContrastSwitchListener(
            final ParametersActivity activity) {
        this.activity = activity;
    }

    static CompoundButton.OnCheckedChangeListener create(
            final ParametersActivity activity) {
        return new ContrastSwitchListener(activity);
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Both the button and the new state are passed on; the activity only uses the state.
        activity.onContrastSwitchChanged(buttonView, isChecked);
    }
}
