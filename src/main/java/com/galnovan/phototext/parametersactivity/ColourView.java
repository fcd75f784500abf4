/*
 * A clickable row that shows a colour swatch and a label, inflated from layout_colourview into
 * itself. A click opens a ColourPickerDialog seeded with the current colour, titled with the label
 * and given the callback set through setOnOKPressedCallback. setColour and setColorByPicker both
 * store the colour and repaint the swatch.
 */
package com.galnovan.phototext.parametersactivity;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.phototext.pokopow.R;
import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.callback.Callback;

public class ColourView extends LinearLayout {

    /**
     * Blue until setColour runs; onFinishInflate paints the swatch with this value.
     */
    private int colour = Color.BLUE;
    private Callback<Integer> callback;
    private String label;

    public ColourView(Context context) {
        super(context);
        init();
    }

    public ColourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public ColourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater =
                (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_colourview, this);
        // Also stores this view's context in the shared AppGlobals field, replacing whatever was
        // there before.
        AppGlobals.context = getContext();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showColourPicker();
            }
        });
    }

    private void showColourPicker() {
        ColourPickerDialog pickerDialog = new ColourPickerDialog(getContext(), colour, this);
        pickerDialog.setTitle(label);
        // Passed on as it is, so it is null if setOnOKPressedCallback has not been called first.
        pickerDialog.setColourCallback(callback);
        pickerDialog.show();
    }

    public int getColour() {
        return colour;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.colourBox).setBackgroundColor(colour);
    }

    public void setColorByPicker(ColourPickerDialog pickerDialog) {
        setColour(pickerDialog.getColour());
    }

    public void setColour(int colour) {
        this.colour = colour;
        findViewById(R.id.colourBox).setBackgroundColor(this.colour);
    }

    public void setOnOKPressedCallback(Callback<Integer> callback) {
        this.callback = callback;
    }

    /**
     * The label is also kept here to serve as the picker dialog's title.
     */
    public void setText(String label) {
        this.label = label;
        ((TextView) findViewById(R.id.colourLabel)).setText(label);
    }
}
