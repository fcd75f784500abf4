/*
 * Relays a switch's checked-state changes to ParametersActivity.onNegativeSwitchChanged, which
 * stores the state as the negative-rendering flag of the parameters being edited.
 */
package com.galnovan.phototext.parametersactivity;

import android.widget.CompoundButton;

final class NegativeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final ParametersActivity activity;

    private NegativeSwitchListener(
            final ParametersActivity activity) {
        this.activity = activity;
    }

    static CompoundButton.OnCheckedChangeListener create(
            final ParametersActivity activity) {
        return new NegativeSwitchListener(activity);
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Both the button and the new state are passed on; the activity only uses the state.
        activity.onNegativeSwitchChanged(buttonView, isChecked);
    }
}
