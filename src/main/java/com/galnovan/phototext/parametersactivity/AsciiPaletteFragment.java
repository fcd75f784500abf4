/*
 * Base fragment for choosing an ASCII palette. It inflates a layout with a palette button, and
 * clicks on that button pass through PaletteButtonClickListener to onPaletteButtonClicked and then
 * to the host activity's openPaletteEditor. The host activity must implement PaletteButtonHandler.
 * Subclasses show the palette name the host hands back through applyPaletteSelection.
 */
package com.galnovan.phototext.parametersactivity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.phototext.pokopow.R;
import com.galnovan.phototext.AppGlobals;

public abstract class AsciiPaletteFragment extends Fragment {
	public interface PaletteButtonHandler {
		<T extends AsciiPaletteFragment> void openPaletteEditor(
				T requestingFragment);
	}

	private PaletteButtonHandler paletteButtonHandler = null;

	/**
	 * Before onAttach has run the handler is null, so a click only writes a debug log.
	 */
	private void notifyPaletteButtonHandler() {
		if (paletteButtonHandler != null) {
			paletteButtonHandler.openPaletteEditor(this);
		} else {
			AppGlobals.logDebug("null paletteButtonHandler");
		}
	}

	void onPaletteButtonClicked(View v) {
		notifyPaletteButtonHandler();
	}

	public abstract void applyPaletteSelection(String paletteName);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		AppGlobals.logDebug("onAttach(Activity) " + getClass().getSimpleName());
		// The cast throws ClassCastException if the host activity does not implement
		// PaletteButtonHandler.
		paletteButtonHandler = (PaletteButtonHandler) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.abstract_ascii_palette_fragment, container,
				false);
		v.findViewById(R.id.paletteButton).setOnClickListener(
				PaletteButtonClickListener.create(this));
		return v;
	}
}
