/*
 * Lets the user build an intensity palette by switching character sets on and off, with a live
 * preview. The incoming extras give the parameters and the previously chosen names. setupFragments
 * restores that selection and adds one switch fragment per set. Each switch change updates the
 * shared CharacterSelection and rebuilds the palette through PaletteFragment. OK returns the
 * palette and the chosen names, while back, cancel or an unbuilt palette return no data.
 */
package com.galnovan.phototext.parametersactivity.paletteactivity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.phototext.pokopow.R;
import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.analytics.AnalyticsTracker;
import com.galnovan.phototext.imageproc.asciiart.AbstractPalette;
import com.galnovan.phototext.imageproc.asciiart.CharacterSetEntry;
import com.galnovan.phototext.imageproc.asciiart.CharacterSets;
import com.galnovan.phototext.parametersactivity.AsciifyParameters;
import com.galnovan.phototext.parametersactivity.ParametersActivity;

import java.util.List;

public class IntensityPaletteActivity extends Activity implements CharacterSetFragment.SwitchToggleListener {

    private AsciifyParameters parameters;
    /**
     * Comma-joined set names, in the form produced by CharacterSelection.getSelectedNames.
     */
    private String selectedNames;
    private PaletteFragment paletteFragment;
    private final CharacterSelection selection = new CharacterSelection();
    /**
     * Stays null until a switch is toggled, since only onSwitchToggled builds it.
     */
    private AbstractPalette palette;

    private void onOkClicked(final View view) {
        finishWithResult();
    }

    private void onCancelClicked(final View view) {
        finishCancelled();
    }

    private void setupFragments() {
        if(AppGlobals.adManager != null) {
            AppGlobals.adManager.attachBanner(findViewById(R.id.adView));
        }

        findViewById(R.id.cancelButton)
                .setOnClickListener(view -> onCancelClicked(view));

        findViewById(R.id.okButton)
                .setOnClickListener(view -> onOkClicked(view));

        paletteFragment = (PaletteFragment)getFragmentManager().findFragmentById(R.id.paletteFragment);
        // Colours are set before any palette is drawn, so the preview uses the colours from the
        // parameters.
        paletteFragment.setColours(parameters.getBackgroundColour(), parameters.getTextColour());

        // Restores the chosen sets without building a palette. The switches are then created
        // already on for the same names.
        selection.selectFromNames(selectedNames);
        final List<CharacterSetFragment> fragments = CharacterSetRegistry.select(selection.getSelectedNames().split(",")).getFragments();
        final FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for(CharacterSetFragment charsetFragment : fragments) {
            // A fragment whose tag (its set name) is already in the manager is not added again, so
            // no set shows twice.
            if(manager.findFragmentByTag(charsetFragment.getCharacterSetName()) == null) {
                transaction.add(R.id.characterSetFragmentHolder, charsetFragment, charsetFragment.getCharacterSetName());
            }
        }
        transaction.commit();
    }

    private void finishWithResult() {
        // OK with nothing selected, or before any toggle has built a palette, ends as cancelled.
        if(selection.getSize() == 0 || palette == null) {
            finishCancelled();
            return;
        }
        final Intent intent = new Intent();
        intent.putExtra("AsciiPaletteColourMode", palette);
        // Lets the caller pass the names back in next time to restore the switches.
        intent.putExtra("selected character set names", selection.getSelectedNames());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void finishCancelled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onSwitchToggled(boolean enabled, CharacterSetEntry entry) {
        // The selection must be updated before the palette is built, because the palette is made
        // from the merged characters.
        selection.setSelected(enabled, entry);
        palette = paletteFragment.createPalette(selection.getCharacters());
    }

    @Override
    public void onBackPressed() {
        finishCancelled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a.a.a.a.c.a(this, new com.a.a.a_2());
        AnalyticsTracker.getInstance().trackScreen(this);
        AppGlobals.init(this);
        setContentView(R.layout.layout_intensity_palette_activity);
        final Intent intent = getIntent();
        // getExtras is assumed to be non-null here. Only the values inside may be missing, in
        // which case defaults are used.
        parameters = intent.getExtras().get(ParametersActivity.parametersExtraKey) == null
                ? new AsciifyParameters()
                : (AsciifyParameters)intent.getExtras().get(ParametersActivity.parametersExtraKey);

        selectedNames = intent.getExtras().get("selected character set names") == null
                ? CharacterSets.defaultName()
                : intent.getExtras().getString("selected character set names");

        setupFragments();
    }

    @Override
    public void onWindowFocusChanged(boolean gainedFocus) {
        super.onWindowFocusChanged(gainedFocus);
        if(gainedFocus) {
            // Draws the preview for the restored selection once the window has focus, after the
            // fragment has made its canvas in onActivityCreated. The palette field is not changed
            // here.
            paletteFragment.createPalette(selection.getCharacters());
        }
    }
}
