/*
 * Edits ASCII-conversion parameters received in an intent extra and returns them as the activity
 * result. readParameters copies the incoming AsciifyParameters into currentParameters. The
 * switches, colour pickers and palette results then write straight into currentParameters through
 * small listener and callback classes. The font size spinner, mode spinner, width field and text
 * colour are only read by readFormValues, on OK or before a palette editor opens. Palette editing
 * goes through startActivityForResult, and onActivityResult stores the chosen name and shows it in
 * the matching fragment. OK returns RESULT_OK only when the parameters differ from the originals.
 */
package com.galnovan.phototext.parametersactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.phototext.pokopow.R;
import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.analytics.AnalyticsTracker;
import com.galnovan.phototext.asciiactivity.ThrottledIntInput;
import com.galnovan.phototext.imageproc.asciiart.AlgorithmHelper;
import com.galnovan.phototext.imageproc.asciiart.AlgorithmHelper.Algorithm;
import com.galnovan.phototext.mainactivity.MainActivity;
import com.galnovan.phototext.parametersactivity.paletteactivity.FakeColourPaletteActivity;
import com.galnovan.phototext.parametersactivity.paletteactivity.IntensityPaletteActivity;

/**
 * Display the ASCII conversion parameters
 *      cancel
 *      OK
 *      image size
 *      font size
 *      width
 *      colour mode
 */

public class ParametersActivity extends Activity
		implements AsciiPaletteFragment.PaletteButtonHandler {

	/**
	 * The same key carries the incoming parameters, the returned result and the parameters handed
	 * to the palette editors.
	 */
	public static String parametersExtraKey = "OldParameters";
	/**
	 * Never edited after readParameters, so confirmAndFinish can compare it with currentParameters
	 * to detect changes.
	 */
	AsciifyParameters originalParameters;
	/**
	 * Starts as a copy of originalParameters and is replaced wholesale by readFormValues.
	 */
	AsciifyParameters currentParameters;

	/**
	 * Request code for the palette editors; onActivityResult ignores results that carry any other
	 * code.
	 */
	private static int paletteRequestCode = 1234;

	/**
	 * A missing id throws at once instead of being silently skipped, so a layout without one of
	 * the holders fails early.
	 */
	private void setViewVisibility(int viewId, boolean visible) {
		View view = findViewById(viewId);
		if (view == null) {
			throw new IllegalArgumentException("no such view " + viewId);
		} else {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	void onNegativeSwitchChanged(CompoundButton buttonView, boolean isChecked) {
		currentParameters.setDoNegativeRendering(isChecked);
	}

	/**
	 * Shows only the controls that apply to the chosen algorithm. Both colour modes hide the
	 * contrast, negative, text colour and intensity palette controls and show the fake-colour
	 * palette; SINGLE_COLOUR does the reverse. The background ColourView is shared, so in each
	 * mode it is reloaded from a different parameter field and its OK callback writes to that
	 * field. Any other algorithm leaves the views as they are.
	 */
	private void applyAsciiMode(Algorithm algorithm) {
		if ((algorithm == Algorithm.MULTI_COLOUR_FAKE)
				|| (algorithm == Algorithm.MULTI_COLOUR_MESSAGE)) {
			setViewVisibility(R.id.contrastSwitchHolder, false);
			setViewVisibility(R.id.negativeSwitchHolder, false);
			setViewVisibility(R.id.colourViewText, false);
			setViewVisibility(R.id.intensityPaletteFragmentHolder, false);
			setViewVisibility(R.id.fakeColourPaletteFragmentHolder, true);
			ColourView colourViewBackground = findViewById(R.id.colourViewBackground);
			colourViewBackground.setColour(currentParameters
					.getBackgroundColourInColourMode());
			colourViewBackground.setOnOKPressedCallback(FakeColourCallback
					.create(this));

		} else if (algorithm == Algorithm.SINGLE_COLOUR) {
			setViewVisibility(R.id.contrastSwitchHolder, true);
			setViewVisibility(R.id.negativeSwitchHolder, true);
			setViewVisibility(R.id.colourViewText, true);
			setViewVisibility(R.id.intensityPaletteFragmentHolder, true);
			setViewVisibility(R.id.fakeColourPaletteFragmentHolder, false);
			ColourView colourViewBackground = findViewById(R.id.colourViewBackground);
			colourViewBackground.setColour(currentParameters
					.getBackgroundColour());
			colourViewBackground.setOnOKPressedCallback(BackgroundColourCallback
					.create(this));
		}
	}

	/**
	 * Reached through BackgroundColourCallback when the background picker is confirmed in
	 * single-colour mode.
	 */
	void applyBackgroundColour(Integer backgroundColour) {
		currentParameters.setBackgroundColour(backgroundColour.intValue());
	}

	final void onContrastSwitchChanged(CompoundButton buttonView,
			boolean isChecked) {
		currentParameters.setHistogramEqualization(isChecked);
	}

	/**
	 * Reached through FakeColourCallback in the colour modes. It is stored apart from the
	 * single-colour background, so switching modes keeps both values.
	 */
	void applyFakeColour(Integer fakeColour) {
		currentParameters.setBackgroundColourInColourMode(fakeColour
				.intValue());
	}
	
	/**
	 * Without extras, default parameters are used. The copy keeps later edits off
	 * originalParameters.
	 */
	private void readParameters() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			originalParameters = (AsciifyParameters) extras
					.get(parametersExtraKey);
		} else {
			originalParameters = new AsciifyParameters();
		}
		currentParameters = new AsciifyParameters(originalParameters);
	}

	/**
	 * The width field and the font size spinner are set up before updateImageSizeLabel, because
	 * that method reads both of them.
	 */
	private void setUpViews() {
		if (AppGlobals.adManager != null) {
            AppGlobals.adManager.attachBanner(findViewById(R.id.adView));
        }


        refreshContrastSwitch();
		setUpFontSizeSpinner();
		setUpWidthField();
		updateImageSizeLabel();
		findViewById(R.id.parametersActivityCancelButton)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancelAndFinish();
					}
				});
		findViewById(R.id.parametersActivityOkButton)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmAndFinish();
					}
				});
		// Setting the mode spinner's selection later triggers its listener, which calls
		// applyAsciiMode to set which controls are visible.
		setUpModeSpinner();

		// HISTOGRAM EQUALIZATION
		Switch contrastSwitch = findViewById(R.id.contrastSwitch);
		// Each switch is set before its listener is attached, so loading the stored state does not
		// write back into the parameters.
		contrastSwitch.setChecked(currentParameters.isHistogramEqualization());
		contrastSwitch.setOnCheckedChangeListener(ContrastSwitchListener
				.create(this));

		// DO NEGATIVE
		Switch negativeSwitch = findViewById(R.id.negativeSwitch);
		negativeSwitch.setChecked(currentParameters.isDoNegativeRendering());
		negativeSwitch.setOnCheckedChangeListener(NegativeSwitchListener
				.create(this));

		// BACKGROUND Colour
		((ColourView) findViewById(R.id.colourViewBackground))
				.setColour(currentParameters.getBackgroundColour());
		((ColourView) findViewById(R.id.colourViewBackground))
				.setText("Background color");

		// TEXT Colour
		((ColourView) findViewById(R.id.colourViewText)).setColour(currentParameters.getTextColour());
		((ColourView) findViewById(R.id.colourViewText)).setText("Text color");

		((AsciiPaletteFragment) getFragmentManager()
				.findFragmentById(R.id.intensityAsciiPaletteFragment))
				.applyPaletteSelection(currentParameters.getIntensityPalette());

		((AsciiPaletteFragment) getFragmentManager()
				.findFragmentById(R.id.fakeColourAsciiPaletteFragment))
				.applyPaletteSelection(currentParameters.getColourPalette());
	}

	private void cancelAndFinish() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Pulls the spinners, width and text colour into currentParameters first. Unchanged parameters
	 * end as RESULT_CANCELED, so the caller sees RESULT_OK only when something differs.
	 */
	private void confirmAndFinish() {

        readFormValues();

 		if (currentParameters.equals(originalParameters)) {
			cancelAndFinish();
		} else {
			Intent intent = new Intent();
			intent.putExtra(parametersExtraKey, currentParameters);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	// update parameters with current value of UI
	private boolean readFormValues() {
		// Builds a new AsciifyParameters instead of mutating the old one. Font size, width, text
		// colour and the algorithm label come from the views; everything else is carried over from
		// currentParameters as the switches and pickers already left it. Always returns true.
		int fontSize = (Integer) ((Spinner) findViewById(R.id.fontSizeSpinner))
				.getSelectedItem();
		EditText imageEditText = findViewById(R.id.asciiWidthEditText);
		int width;
		try {
			width = Integer.parseInt(imageEditText.getText().toString());
			// Clamps to 1..1024: "2000" gives 1024, "0" or "-5" gives 1, and text that does not
			// parse as an int gives 1 with a toast.
			width = Math.min(Math.max(width, 1), 1024);
		} catch (Exception e) {
			width = 1;
			AppGlobals.showToast("Invalid width. Using 1");
		}
		int colour =((ColourView) findViewById(R.id.colourViewText)).getColour();
		String algo = (String) ((Spinner) findViewById(R.id.asciifyModeSpinner))
				.getSelectedItem();
		currentParameters = new AsciifyParameters(fontSize, width,
                currentParameters.isHistogramEqualization(),
                currentParameters.isDoNegativeRendering(),
                currentParameters.getBackgroundColour(),
                colour,
                algo,
                currentParameters.getIntensityPalette(),
                currentParameters.getColourPalette(),
                currentParameters.getBackgroundColourInColourMode()
        );

		return true;
	}

	private void refreshContrastSwitch() {
		((Switch) findViewById(R.id.contrastSwitch))
				.setChecked(currentParameters.isHistogramEqualization());
	}

	private void setUpFontSizeSpinner() {
		Spinner spinner = findViewById(R.id.fontSizeSpinner);
		int[] fontSizes = getResources().getIntArray(R.array.FONT_SIZES);
		// -1 marks not found. If the stored font size is missing from FONT_SIZES the activity
		// throws instead of showing a wrong size; with duplicate entries the last match wins.
		int currentIdx = -1;
		// Boxed because ArrayAdapter needs objects; readFormValues and updateImageSizeLabel cast
		// the selected item back to Integer.
		Integer[] fontSizesDisplay = new Integer[fontSizes.length];
		for (int i = 0; i < fontSizes.length; i++) {
			if (fontSizes[i] == currentParameters.getFontSize()) {
				currentIdx = i;
			}
			fontSizesDisplay[i] = fontSizes[i];
		}
		if (currentIdx < 0) {
			throw new RuntimeException("could not find index to fontsize "
					+ currentParameters.getFontSize());
		}

		ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this,
				android.R.layout.simple_spinner_item, fontSizesDisplay);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(currentIdx);
		spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// A font size change only refreshes the size estimate; the value itself is read
				// later by readFormValues.
				updateImageSizeLabel();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void setUpModeSpinner() {
		Spinner spinner = findViewById(R.id.asciifyModeSpinner);
		String labels[] = AlgorithmHelper.labels();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, labels);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// The selection index is the enum ordinal, so AlgorithmHelper.labels() must list the
		// labels in enum order.
		spinner.setSelection(currentParameters.getAlgorithm().ordinal());
		spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The label is mapped back to an Algorithm only to update visibility.
				// readFormValues copies the label into the parameters later.
				Algorithm algorithm = AlgorithmHelper
						.fromLabel((String) ((Spinner) findViewById(R.id.asciifyModeSpinner))
								.getSelectedItem());
				applyAsciiMode(algorithm);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	@Override
	public void onBackPressed() {

        // With no bitmap loaded, MainActivity is started instead of going back, and this activity
        // is not finished.
        if ((AppGlobals.photoStore != null) && (AppGlobals.photoStore.bitmap != null)) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }
	}

	private void setUpWidthField() {
		final EditText asciiEditText = (EditText) findViewById(R.id.asciiWidthEditText);
		asciiEditText.setText(Integer.toString(currentParameters.getWidth()));
		// Holds the last parsed width; updateFromText returning true is what allows the Enter
		// handling to run.
		final ThrottledIntInput asciiWidthInput = new ThrottledIntInput();
		asciiEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean b = false;
				// Key-down events return false, so only the key-up of Enter is handled.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					return b;
				}
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& (asciiWidthInput.updateFromText(asciiEditText
								.getText().toString()))) {
					b = true;
					// An out-of-range value is first offered to the ad manager as an unlock code.
					// If it is accepted, the field is reset to the original width, the banner is
					// reattached and its status is shown.
					if (!asciiWidthInput.isInRange(1, 1024)) {

                        if (AppGlobals.adManager.handleUnlockCode(asciiWidthInput.getValue(),
                                24 * 3600 * 1000)) {

                            asciiEditText
                                    .setText(String.format("%d", originalParameters.getWidth()));

                            AppGlobals.adManager.attachBanner(findViewById(R.id.adView));
                            AppGlobals.showToast("ads : " + AppGlobals.adManager.getStatus());

                        } else

                        if (!asciiWidthInput.isInRange(1, 1024))  {
							AppGlobals
									.showToast(String
											.format("%s %d to %d, not %d",
													getString(R.string.validImageWidthRange),
													1,
													1024,
													asciiWidthInput.getValue()));
                            // Clamps toward the nearer limit: 5000 becomes 1024, and 0 or -3
                            // becomes 1.
                            int old  = asciiWidthInput.getValue();
                            old = (old > 1024)
                                ? 1024  : 1;
							asciiEditText.setText(String.format("%d", old));
						} else {

							AppGlobals.showToast("Unhandled width "
									+ asciiWidthInput.getValue()
									+ " , doing nothing");
						}
					}
					// After Enter the keyboard is dismissed and the size estimate is recomputed
					// from the field's current text.
					asciiEditText.clearFocus();
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(
							asciiEditText.getWindowToken(), 0);
					updateImageSizeLabel();
				}
				// Returning true marks the Enter key-up as consumed.
				return b;
			}

		});
	}

	/**
	 * Leaves the old label unchanged when the width text is not an integer. Example: width 100 at
	 * font size 10 gives round(100 * 10 * 0.65) = 650 pixels.
	 */
	private void updateImageSizeLabel() {
		int fontSize;
		int width;
		fontSize = (Integer) ((Spinner) findViewById(R.id.fontSizeSpinner))
				.getSelectedItem();
		String widthText = ((EditText) findViewById(R.id.asciiWidthEditText))
				.getText().toString();
		try {
			width = Integer.parseInt(widthText);
		} catch (Exception e) {
			return;
		}
		// 0.65 is the width/height ratio of most monospaced fonts
		int imageWidth = Math.round(width * fontSize * 0.65f);
		String calcLabel = String.format(
				"Approximate image width = %d pixels", imageWidth);
		((TextView) findViewById(R.id.calculatedImageSizeLabel))
				.setText(calcLabel);
	}

	//
	// AsciiPaletteFragment.PaletteButtonHandler implementation
	//

	@Override
	public <T extends AsciiPaletteFragment> void openPaletteEditor(
			T requestingFragment) {
		// Syncs the form into currentParameters, so the editor receives the current values and
		// onActivityResult later tests the algorithm chosen on screen.
		readFormValues();
		Intent intent = null;
		// The intensity editor also gets the selected palette names under a string key. Both
		// editors get the full parameters.
		if (requestingFragment instanceof IntensityAsciiPaletteFragment) {
			intent = new Intent(getApplicationContext(),
					IntensityPaletteActivity.class);
			intent.putExtra("selected character set names",
                    currentParameters.getIntensityPalette());
		} else if (requestingFragment instanceof FakeColourAsciiPaletteFragment) {
			intent = new Intent(getApplicationContext(),
					FakeColourPaletteActivity.class);
		}
		intent.putExtra(parametersExtraKey, currentParameters);
		startActivityForResult(intent, paletteRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Which extra is read depends on the algorithm stored by openPaletteEditor. SINGLE_COLOUR
		// reads "selected character set names" into the intensity palette; every other algorithm
		// reads "AsciiPaletteColourMode" into the colour palette.
		if ((resultCode == RESULT_OK) && (requestCode == paletteRequestCode)) {
			String paletteName;
			AsciiPaletteFragment fragment;
			if (currentParameters.getAlgorithm() == Algorithm.SINGLE_COLOUR) {
				Bundle b = data.getExtras();
				paletteName = b
						.getString("selected character set names");
				fragment = (AsciiPaletteFragment) getFragmentManager()
						.findFragmentById(R.id.intensityAsciiPaletteFragment);
				currentParameters.setIntensityPalette(paletteName);
			} else {
				fragment = (AsciiPaletteFragment) getFragmentManager()
						.findFragmentById(R.id.fakeColourAsciiPaletteFragment);
				paletteName = data
						.getStringExtra("AsciiPaletteColourMode");
				currentParameters.setColourPalette(paletteName);
			}
			// The matching fragment then displays the newly chosen name.
			fragment.applyPaletteSelection(paletteName);
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

        a.a.a.a.c.a(this, new com.a.a.a_2());

        AnalyticsTracker.getInstance().trackScreen(this);

        // AppGlobals is initialised before readParameters and setUpViews, both of which use it.
        AppGlobals.init(this);

		readParameters();
		// The layout must be set after the parameters are read and before setUpViews, which looks
		// up views by id and fills them from currentParameters.
		setContentView(R.layout.layout_parametersactivity);
		setUpViews();
	}
}
