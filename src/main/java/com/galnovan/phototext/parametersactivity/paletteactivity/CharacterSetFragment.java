/*
 * Shows one character set with an on/off switch and reports each switch change to the hosting
 * activity. The set and its starting state come from the arguments bundle. The host is bound as
 * the listener in onAttach, and the switch is wired up in onViewCreated.
 */
package com.galnovan.phototext.parametersactivity.paletteactivity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.phototext.pokopow.R;
import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.imageproc.asciiart.CharacterSetEntry;

public class CharacterSetFragment extends Fragment {

    public interface SwitchToggleListener {
        void onSwitchToggled(boolean enabled, CharacterSetEntry entry);
    }

    private SwitchToggleListener listener;
    private CharacterSetEntry characterSet;
    private boolean selected;

    /**
     * The new state is stored first, so it is kept even when nothing is told. The listener is
     * called only if both the host and the entry are known.
     */
    private void onSelectionChanged(CompoundButton buttonView, boolean isSelected) {
        selected = isSelected;
        if (listener != null && characterSet != null) {
            listener.onSwitchToggled(isSelected, characterSet);
        } else {
            AppGlobals.logDebug("null switch listener");
        }
    }

    /**
     * Entry point used by the switch lambda.
     */
    final void handleCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        onSelectionChanged(buttonView, isChecked);
    }

    /**
     * The host uses this name as the fragment tag. Two sets with one name would share a tag, and
     * only the first would be added.
     */
    public String getCharacterSetName() {
        return characterSet.name;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement the listener. Otherwise attaching fails with a
            // ClassCastException that names the activity.
            listener = (SwitchToggleListener) activity;
        } catch (ClassCastException exception) {
            throw new ClassCastException(activity.toString()
                    + " must implement SwitchToggleListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.character_set_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (characterSet != null) {
            ((TextView) view.findViewById(R.id.characterSetName)).setText(characterSet.name);
        }
        Switch characterSwitch = view.findViewById(R.id.characterSetSelectionSwitch);
        // The state is set before the listener is attached, so this initial value is not reported
        // as a toggle.
        characterSwitch.setChecked(selected);
        characterSwitch.setOnCheckedChangeListener((buttonView, isSelected) -> handleCheckedChanged(buttonView, isSelected));
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        this.characterSet = CharacterSetEntry.fromBundle(bundle);
        // This key must match the one CharacterSetRegistry writes. When the key is absent, the set
        // starts off.
        this.selected = bundle.getBoolean("key is selected", false);
    }
}
