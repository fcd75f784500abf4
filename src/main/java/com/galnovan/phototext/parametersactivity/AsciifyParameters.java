/*
 * Holds the settings for turning an image into text art: font size, width, histogram equalization,
 * negative rendering, three colours, an algorithm label and two character palettes. Values come
 * from defaults, from the app's private SharedPreferences or from a Parcel, and they go back out
 * through saveToPreferences and writeToParcel. For that reason the preference keys and the parcel
 * field order must match on both sides. Setters return this so that calls can be chained, and
 * equals compares all ten fields by value.
 */
package com.galnovan.phototext.parametersactivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.galnovan.phototext.imageproc.asciiart.AlgorithmHelper;
import com.galnovan.phototext.imageproc.asciiart.AlgorithmHelper.Algorithm;
import com.galnovan.phototext.imageproc.asciiart.CharacterSets;

public class AsciifyParameters implements Parcelable {
    /**
     * Assigned in the static block below from AlgorithmHelper and CharacterSets, so both are ready
     * before any instance field initializer reads them.
     */
    public final static String DEFAULT_ALGORITHM;
    public final static String DEFAULT_INTENSITY_PALETTE;
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Booleans arrive as one
     * byte, where 1 means true and any other value means false.
     */
    public final static Creator<AsciifyParameters> CREATOR = new Creator<AsciifyParameters>() {
        @Override
        public AsciifyParameters createFromParcel(Parcel source) {
            return new AsciifyParameters(
                    source.readInt(),
                    source.readInt(),
                    source.readByte() == 1,
                    source.readByte() == 1,
                    source.readInt(),
                    source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readInt()
            );
        }

        @Override
        public AsciifyParameters[] newArray(int size) {
            return new AsciifyParameters[size];
        }
    };

    static {
        DEFAULT_ALGORITHM = Algorithm.SINGLE_COLOUR.getLabel();
        DEFAULT_INTENSITY_PALETTE = CharacterSets.defaultName();
    }

    /**
     * These starting values match defaults() and the fallbacks in fromPreferences, so the
     * no-argument constructor yields the same settings as defaults().
     */
    private int fontSize = 8;
    private int width = 256;
    private boolean histogramEqualization = false;
    private boolean doNegativeRendering = false;
    private int backgroundColour = Color.WHITE;
    private int textColour = Color.BLACK;
    /**
     * Stored as the algorithm's label string and turned back into an Algorithm only in
     * getAlgorithm, so the preferences and the parcel both carry a plain string.
     */
    private String algorithm = DEFAULT_ALGORITHM;
    private String intensityPalette = DEFAULT_INTENSITY_PALETTE;
    private String colourPalette = "ABCDEFGHIJKLMNOPQRSTUVXYZ";
    private int backgroundColourInColourMode = Color.BLACK;

    public AsciifyParameters() {
    }

    public AsciifyParameters(int fontSize, int width, boolean histogramEqualization, boolean doNegativeRendering, int backgroundColour, int textColour, String algorithm, String intensityPalette, String colourPalette, int backgroundColourInColourMode) {
        this.fontSize = fontSize;
        this.width = width;
        this.histogramEqualization = histogramEqualization;
        this.doNegativeRendering = doNegativeRendering;
        this.backgroundColour = backgroundColour;
        this.textColour = textColour;
        this.algorithm = algorithm;
        this.intensityPalette = intensityPalette;
        this.colourPalette = colourPalette;
        this.backgroundColourInColourMode = backgroundColourInColourMode;
    }

    /**
     * Copies every field value; the String fields are immutable, so sharing them keeps the copy
     * unaffected by later setter calls on the original.
     */
    public AsciifyParameters(AsciifyParameters other) {
        this(other.fontSize, other.width, other.histogramEqualization, other.doNegativeRendering, other.backgroundColour, other.textColour, other.algorithm, other.intensityPalette, other.colourPalette, other.backgroundColourInColourMode);
    }


    public static AsciifyParameters defaults() {
        return new AsciifyParameters(8, 256, false, false, Color.WHITE, Color.BLACK, DEFAULT_ALGORITHM, DEFAULT_INTENSITY_PALETTE, "ABCDEFGHIJKLMNOPQRSTUVXYZ", Color.BLACK);
    }

    /**
     * Each missing key falls back to the same value as defaults(), so a first run with no saved
     * settings yields the default parameters.
     */
    public static AsciifyParameters fromPreferences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        return new AsciifyParameters(
                prefs.getInt("FontSize", 8),
                prefs.getInt("Width", 256),
                prefs.getBoolean("HistogramEqualization", false),
                prefs.getBoolean("DoNegativeRendering", false),
                prefs.getInt("BackgroundColour", Color.WHITE),
                prefs.getInt("TextColour", Color.BLACK),
                prefs.getString("AsciifyAlgorithm", DEFAULT_ALGORITHM),
                prefs.getString("AsciiPaletteIntensity", DEFAULT_INTENSITY_PALETTE),
                prefs.getString("AsciiPaletteColourMode", "ABCDEFGHIJKLMNOPQRSTUVXYZ"),
                prefs.getInt("BackgroundColourInColourMode", Color.BLACK)
        );
    }

    public AsciifyParameters setBackgroundColour(int backgroundColour) {
        this.backgroundColour = backgroundColour;
        return this;
    }

    public AsciifyParameters setColourPalette(String colourPalette) {
        this.colourPalette = colourPalette;
        return this;
    }

    public AsciifyParameters setHistogramEqualization(boolean histogramEqualization) {
        this.histogramEqualization = histogramEqualization;
        return this;
    }

    public int getFontSize() {
        return fontSize;
    }

    public AsciifyParameters setBackgroundColourInColourMode(int backgroundColourInColourMode) {
        this.backgroundColourInColourMode = backgroundColourInColourMode;
        return this;
    }

    public AsciifyParameters setIntensityPalette(String intensityPalette) {
        this.intensityPalette = intensityPalette;
        return this;
    }

    public AsciifyParameters setDoNegativeRendering(boolean doNegativeRendering) {
        this.doNegativeRendering = doNegativeRendering;
        return this;
    }

    /**
     * Each value is written through its own editor and applied asynchronously; the keys must stay
     * identical to the ones read in fromPreferences.
     */
    public void saveToPreferences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putInt("FontSize", fontSize).apply();
        prefs.edit().putInt("Width", width).apply();
        prefs.edit().putBoolean("HistogramEqualization", histogramEqualization).apply();
        prefs.edit().putBoolean("DoNegativeRendering", doNegativeRendering).apply();
        prefs.edit().putInt("BackgroundColour", backgroundColour).apply();
        prefs.edit().putInt("TextColour", textColour).apply();
        prefs.edit().putString("AsciifyAlgorithm", algorithm).apply();
        prefs.edit().putString("AsciiPaletteIntensity", intensityPalette).apply();
        prefs.edit().putString("AsciiPaletteColourMode", colourPalette).apply();
        prefs.edit().putInt("BackgroundColourInColourMode", backgroundColourInColourMode).apply();
    }

    public int getWidth() {
        return width;
    }

    public boolean isHistogramEqualization() {
        return histogramEqualization;
    }

    /**
     * Zero, because the parcel holds only ints, bytes and strings and carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isDoNegativeRendering() {
        return doNegativeRendering;
    }

    @Override
    public boolean equals(Object o) {
        // Subclasses pass this type check, so equality is decided only by the ten field values,
        // with the three String fields compared by content.
        if (o == null || !(o instanceof AsciifyParameters)) return false;
        AsciifyParameters other = (AsciifyParameters) o;
        return fontSize == other.fontSize
                && width == other.width
                && histogramEqualization == other.histogramEqualization
                && doNegativeRendering == other.doNegativeRendering
                && backgroundColour == other.backgroundColour
                && textColour == other.textColour
                && algorithm.equals(other.algorithm)
                && intensityPalette.equals(other.intensityPalette)
                && colourPalette.equals(other.colourPalette)
                && backgroundColourInColourMode == other.backgroundColourInColourMode
                ;
    }

    public int getBackgroundColour() {
        return backgroundColour;
    }

    public int getBackgroundColourInColourMode() {
        return backgroundColourInColourMode;
    }

    public int getTextColour() {
        return textColour;
    }

    /**
     * Converts the stored label on every call; the result for an unknown label is whatever
     * AlgorithmHelper.fromLabel returns.
     */
    public Algorithm getAlgorithm() {
        return AlgorithmHelper.fromLabel(algorithm);
    }

    public String getColourPalette() {
        return colourPalette;
    }

    public String getIntensityPalette() {
        return intensityPalette;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(fontSize);
        dest.writeInt(width);
        dest.writeByte((byte) (this.histogramEqualization ? 1 : 0));
        dest.writeByte((byte) (this.doNegativeRendering ? 1 : 0));
        dest.writeInt(this.backgroundColour);
        dest.writeInt(this.textColour);
        dest.writeString(this.algorithm);
        dest.writeString(this.intensityPalette);
        dest.writeString(this.colourPalette);
        dest.writeInt(this.backgroundColourInColourMode);
    }
}
