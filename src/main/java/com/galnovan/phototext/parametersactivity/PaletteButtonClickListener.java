/*
 * Routes clicks on a palette fragment's button back to that fragment's onPaletteButtonClicked,
 * which asks the host activity to open the palette editor.
 */
package com.galnovan.phototext.parametersactivity;

import android.view.View;

final class PaletteButtonClickListener implements View.OnClickListener {
    private final AsciiPaletteFragment fragment;

    private PaletteButtonClickListener(
            final AsciiPaletteFragment fragment) {
        this.fragment = fragment;
    }

    static View.OnClickListener create(
            final AsciiPaletteFragment fragment) {
        return new PaletteButtonClickListener(fragment);
    }

    @Override
    public void onClick(final View v) {
        fragment.onPaletteButtonClicked(v);
    }
}
