/*
 * Forwards an accepted colour to ParametersActivity.applyFakeColour, which stores it as the
 * background colour used by the multi-colour modes.
 */
package com.galnovan.phototext.parametersactivity;

import com.galnovan.phototext.callback.Callback;

final class FakeColourCallback implements Callback<Integer> {
    private final ParametersActivity activity;

    private FakeColourCallback(
            final ParametersActivity activity) {
        this.activity = activity;
    }

    /**
     * Callers get back only the Callback interface.
     */
    static Callback<Integer> create(
            final ParametersActivity activity) {
        return new FakeColourCallback(activity);
    }

    @Override
    public void accept(final Integer result) {
        activity.applyFakeColour(result);
    }
}
