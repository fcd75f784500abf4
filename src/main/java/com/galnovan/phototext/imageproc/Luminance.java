package com.galnovan.phototext.imageproc;

import android.graphics.Color;

public class Luminance {

    // weighted sum of the colour channels, in the range 0..1
    public static float getLuminance(int pixelColour) {
        // The weights sum to 0.9999, so pure white gives just under 1.
        float red = (Color.red(pixelColour) / 255f) * 0.2989f;
        float green = (Color.green(pixelColour) / 255f) * 0.5870f;
        float blue = (Color.blue(pixelColour) / 255f) * 0.1140f;
        return red + green + blue;
    }
}
