/*
 * Dialog with red, green and blue seek bars for picking an opaque colour. The constructor splits
 * the starting colour into components and builds the layout. Every seek bar change repaints a
 * preview box and the three labels. OK re-reads the bars, pushes the result into the owning
 * ColourView through setColorByPicker, passes it to the optional callback, then closes the dialog;
 * Cancel closes without doing either.
 */
package com.galnovan.phototext.parametersactivity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.phototext.pokopow.R;
import com.galnovan.phototext.callback.Callback;

public class ColourPickerDialog extends Dialog {

	private int redValue;

	private int greenValue;

	private int blueValue;

	SeekBar.OnSeekBarChangeListener seekBarListener;

	SeekBar redSeekBar;

	SeekBar greenSeekBar;

	SeekBar blueSeekBar;

	private ColourView colourView;

    private Callback<Integer> colourCallback;

	public ColourPickerDialog(Context context, int colour,
			ColourView colourView) {
		super(context);

		// Alpha is dropped here: 0x80FF0000 splits into red 255, green 0, blue 0, and getColour
		// later returns the opaque 0xFFFF0000.
		this.redValue = Color.red(colour);
		this.greenValue = Color.green(colour);
		this.blueValue = Color.blue(colour);

		this.colourView = colourView;

		buildLayout();
	}

	private void buildLayout() {
		setContentView(R.layout.layout_colourpickerdialog);

		seekBarListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				updateColourFromSeekBars();
			}
		};

		Button cancelButton = findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelDialog();
			}
		});

		Button okButton = findViewById(R.id.okButton);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmColour();
			}
		});

		redSeekBar = findViewById(R.id.seekBarRed);
		greenSeekBar = findViewById(R.id.seekBarGreen);
		blueSeekBar = findViewById(R.id.seekBarBlue);

		// Progress is set before the listener is attached, so these calls do not fire it. The
		// explicit update below paints the initial preview instead.
		redSeekBar.setProgress(redValue);
		greenSeekBar.setProgress(greenValue);
		blueSeekBar.setProgress(blueValue);
		updateColourFromSeekBars();

		redSeekBar.setOnSeekBarChangeListener(seekBarListener);
		greenSeekBar.setOnSeekBarChangeListener(seekBarListener);
		blueSeekBar.setOnSeekBarChangeListener(seekBarListener);
	}

	private void cancelDialog() {
		this.cancel();
	}

	private void confirmColour() {
		// The bars are read again so the fields match the sliders even if no change event arrived.
		updateColourFromSeekBars();
		colourView.setColorByPicker(this);
        // The callback is optional and runs after the ColourView has been updated, receiving the
        // same value getColour returns.
        if (colourCallback != null) colourCallback.accept(getColour());
		this.cancel();
	}

	private void updateColourFromSeekBars() {
		// After this step the component fields mirror the bars, so the preview box and getColour
		// always agree.
		redValue = redSeekBar.getProgress();
		greenValue = greenSeekBar.getProgress();
		blueValue = blueSeekBar.getProgress();
		final View box = findViewById(R.id.colourBox);
		int colour = Color.rgb(redValue, greenValue, blueValue);
		box.setBackgroundColor(colour);
		updateLabels();
	}

	private void updateLabels() {
		((TextView) findViewById(R.id.redLabal)).setText(String.format(
				"Red %d", redValue));
		((TextView) findViewById(R.id.GreenLabel)).setText(String.format(
				"Green %d", greenValue));
		((TextView) findViewById(R.id.BlueLabel)).setText(String.format(
				"Blue %d", blueValue));
	}

	public int getColour() {
		return Color.rgb(redValue, greenValue, blueValue);
	}

    public void setColourCallback(Callback<Integer> colourCallback) {
        this.colourCallback = colourCallback;
    }
}
