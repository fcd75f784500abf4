/*
 * Picks the task implementation for the chosen algorithm. SINGLE_COLOUR gets a
 * SingleColourAsciifyTask with an intensity palette built from the parameters; every other
 * algorithm gets a MultiColourAsciifyTask.
 */
package com.galnovan.phototext.asciiactivity;

import android.content.Context;

import com.galnovan.phototext.imageproc.asciiart.AlgorithmHelper;
import com.galnovan.phototext.imageproc.asciiart.IntensityPalette;
import com.galnovan.phototext.imageproc.asciiart.PaletteBuilder;
import com.galnovan.phototext.parametersactivity.AsciifyParameters;

public class AsciifyTaskFactory {

    public static AsciifyTask create(Context context, ResultListener callback, AsciifyParameters parameters) {

        AsciifyTask asciifyTask;

        if(parameters.getAlgorithm() == AlgorithmHelper.Algorithm.SINGLE_COLOUR)
        {
            final String intensityPaletteString = parameters.getIntensityPalette();
            // The preference holds comma-separated palette set names. A value with three names
            // yields three entries, which go to PaletteBuilder together with the font size.
            String[] paletteNames = intensityPaletteString.split(",");

            IntensityPalette palette = PaletteBuilder.buildFromSetNames(parameters.getFontSize(), paletteNames);

            asciifyTask = new SingleColourAsciifyTask(context, callback, parameters, palette);
        }
        else {
            asciifyTask = new MultiColourAsciifyTask(context, callback,  parameters);
        }

        return asciifyTask;
    }
}
