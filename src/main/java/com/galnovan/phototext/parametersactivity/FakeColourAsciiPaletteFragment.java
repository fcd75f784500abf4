/*
 * Overrides applyPaletteSelection to write the given name on the paletteButton in the fragment's
 * view, so it works only after that view has been created.
 */
package com.galnovan.phototext.parametersactivity;

import android.widget.Button;

import com.phototext.pokopow.R;

/**
 * Palette button of the multi-colour modes; it shows the typed characters and opens
 * FakeColourPaletteActivity.
 */
public class FakeColourAsciiPaletteFragment extends AsciiPaletteFragment {

	@Override
	public void applyPaletteSelection(String paletteName) {
		((Button) getView().findViewById(R.id.paletteButton)).setText(paletteName);
	}
}
