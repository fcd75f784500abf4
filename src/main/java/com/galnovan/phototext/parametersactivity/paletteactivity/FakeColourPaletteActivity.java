/*
 * Lets the user type the characters for a colour-mode palette and shows them live on a hue and
 * saturation preview. The starting parameters come from the intent. Each text change redraws the
 * preview through ColourPaletteDrawer and enables OK only when the drawer reports valid. OK
 * returns the drawn text as the result, while back and cancel return no data.
 */
package com.galnovan.phototext.parametersactivity.paletteactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.phototext.pokopow.R;
import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.analytics.AnalyticsTracker;
import com.galnovan.phototext.imageproc.asciiart.AlgorithmHelper;
import com.galnovan.phototext.parametersactivity.AsciifyParameters;
import com.galnovan.phototext.parametersactivity.ParametersActivity;

public class FakeColourPaletteActivity extends Activity {

    AsciifyParameters parameters;
    Bitmap paletteBitmap;

    ColourPaletteDrawer paletteDrawer;

    private void onOkClicked(final View view) {
        finishWithPalette();
    }

    private void onCancelClicked(final View view) {
        finishCancelled();
    }

    private void readParameters() {
        final Bundle extras = getIntent().getExtras();
        // Without extras, default parameters are used.
        parameters = extras == null
                ? new AsciifyParameters()
                : (AsciifyParameters)extras.get(ParametersActivity.parametersExtraKey);
    }

    private void setupViews() {
        // The content view must be set in onCreate before this runs.
        AppGlobals.adManager.attachBanner(findViewById(R.id.adView));

        findViewById(R.id.cancelButton)
                .setOnClickListener(view -> onCancelClicked(view));

        findViewById(R.id.okButton)
                .setOnClickListener(view -> onOkClicked(view));

        paletteBitmap   = PaletteBitmaps.create(this, 1.0f, 0.4f);

        ((ImageView)findViewById(R.id.paletteImageView)).setImageBitmap(paletteBitmap);

        final Paint bgPaint = new Paint();
        // Alpha is forced to 255, so the background is opaque whatever the stored colour holds.
        bgPaint.setARGB(255, Color.red(parameters.getBackgroundColourInColourMode()),
                Color.green(parameters.getBackgroundColourInColourMode()),
                Color.blue(parameters.getBackgroundColourInColourMode()));
        paletteDrawer = new ColourPaletteDrawer(paletteBitmap, bgPaint);
        // Multi-colour drawing is on only for the multi-colour fake algorithm.
        paletteDrawer.setMultiColour(parameters.getAlgorithm() == AlgorithmHelper.Algorithm.MULTI_COLOUR_FAKE)
                .setCellSize(parameters.getBackgroundColourInColourMode());

        final EditText editText = findViewById(R.id.paletteEditText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                final String text = charSequence.toString();
                // the palette is a single line, so strip any newlines typed in
                if(charSequence.toString().contains("\n")) {
                    // Clearing then appending leaves the cursor at the end and fires this listener
                    // again with text free of newlines, so the nesting stops after one level; that
                    // nested call draws the cleaned text and sets OK, so this one does no more.
                    editText.setText("");
                    editText.append(text.replace("\n", ""));
                    return;
                }
                // The preview is redrawn first, then OK is enabled from the new validity. The
                // ImageView is then invalidated so it shows the changed bitmap.
                paletteDrawer.drawText(charSequence.toString());
                findViewById(R.id.okButton).setEnabled(paletteDrawer.isValid());
                findViewById(R.id.paletteImageView).invalidate();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // This runs after the listener is added, so the stored palette triggers the first draw and
        // sets the initial OK state.
        editText.setText(parameters.getColourPalette());
    }

    private void finishCancelled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void finishWithPalette() {
        // Guards against OK reaching here with text the drawer rejected.
        if (!paletteDrawer.isValid()) {
            AppGlobals.showToast("invalid palette");
        } else {
            Intent intent = new Intent();
            // The caller reads the palette under this key. The value is the text of the last valid
            // draw.
            intent.putExtra("AsciiPaletteColourMode", paletteDrawer.getText());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as cancel, so no palette is returned.
        finishCancelled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a.a.a.a.c.a(this, new com.a.a.a_2());
        AnalyticsTracker.getInstance().trackScreen(this);
        // The layout is set before setupViews, which looks up views in it.
        setContentView(R.layout.layout_palette_activity);

        AppGlobals.init(this);

        // Parameters must be read before setupViews, which uses them for the colours, the
        // algorithm and the initial text.
        readParameters();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // The activity owns the palette bitmap and frees it here; after this it must not be drawn.
        paletteBitmap.recycle();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppGlobals.pauseAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppGlobals.resumeAds();
    }
}
