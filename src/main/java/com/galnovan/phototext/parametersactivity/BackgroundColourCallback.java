/*
 * Adapts a colour result into ParametersActivity.applyBackgroundColour, so a ColourView's OK
 * callback updates the single-colour background in the parameters being edited.
 */
package com.galnovan.phototext.parametersactivity;

import com.galnovan.phototext.callback.Callback;

final class BackgroundColourCallback implements Callback<Integer> {
    private final ParametersActivity activity;

    private BackgroundColourCallback(
            final ParametersActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so callers only ever hold the Callback interface.
     */
    static Callback<Integer> create(
            final ParametersActivity activity) {
        return new BackgroundColourCallback(activity);
    }

    @Override
    public void accept(final Integer result) {
        activity.applyBackgroundColour(result);
    }
}
