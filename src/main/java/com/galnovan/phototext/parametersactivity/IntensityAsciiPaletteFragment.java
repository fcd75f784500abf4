/*
 * Shows the selected palette name on the paletteButton; the button is looked up in getView(), so
 * this must be called after the fragment has its view.
 */
package com.galnovan.phototext.parametersactivity;

import android.widget.Button;

import com.phototext.pokopow.R;

/**
 * Palette button of the single-colour mode; it shows the chosen character set names and opens
 * IntensityPaletteActivity.
 */
public class IntensityAsciiPaletteFragment extends AsciiPaletteFragment {

	@Override
	public void applyPaletteSelection(String paletteName) {
		((Button) getView().findViewById(R.id.paletteButton)).setText(paletteName);
	}
}
