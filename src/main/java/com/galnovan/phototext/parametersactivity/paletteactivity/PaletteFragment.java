/*
 * Renders a preview of an intensity palette into its own bitmap, which is shown in an ImageView.
 * The canvas is made once the activity exists, and setColours stores colours that are applied on
 * each draw. createPalette builds a palette from a character set, sizes the text from the canvas
 * height and redraws. Each preview row walks the palette from intensity 0 towards 1, left to
 * right.
 */
package com.galnovan.phototext.parametersactivity.paletteactivity;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.phototext.pokopow.R;
import com.galnovan.phototext.imageproc.asciiart.AbstractPalette;
import com.galnovan.phototext.imageproc.asciiart.GlyphMetrics;
import com.galnovan.phototext.imageproc.asciiart.IntensityPalette;
import com.galnovan.phototext.imageproc.asciiart.PaletteBuilder;

import java.util.Set;

public class PaletteFragment extends Fragment {
    Canvas canvas;
    Bitmap bitmap;
    private Paint backgroundPaint;
    private Paint textPaint;
    private float textSize = 20f;
    private int lineDivisor = 10;
    private int backgroundColour = Color.WHITE;
    private int textColour = Color.BLACK;
    private float scale = 0.3f;

    private void setupCanvas() {
        // This needs getActivity and getView, so it runs from onActivityCreated rather than
        // earlier.
        bitmap = PaletteBitmaps.create(getActivity(), 1.0f, scale);
        canvas = new Canvas(bitmap);
        ImageView image = getView().findViewById(R.id.imageView);
        image.setImageBitmap(bitmap);
        backgroundPaint = new Paint();
        backgroundPaint.setARGB(255,255,255,255);
        textPaint = new Paint();
        textPaint.setARGB(255, 0,0,0);
        // Fills the background with no text until a palette arrives.
        drawPalette(null);
    }

    private void drawPalette(final AbstractPalette palette) {
        // Colours are re-read on every draw, so setColours takes effect at the next one. Alpha is
        // forced to 255.
        backgroundPaint.setARGB(255, Color.red(backgroundColour), Color.green(backgroundColour), Color.blue(backgroundColour));
        textPaint.setARGB(255, Color.red(textColour), Color.green(textColour), Color.blue(textColour));
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.MONOSPACE);
        canvas.drawRect(canvas.getClipBounds(), backgroundPaint);
        if(palette != null && !palette.isBlank()) {
            final GlyphMetrics metrics = new GlyphMetrics();
            metrics.setTypeface(Typeface.MONOSPACE);
            metrics.setTextSize(textSize);
            final Rect bounds = metrics.measure(palette.getCharacters());
            // For example, a 600x180 canvas with bounds of 12 by 20 gives 50 columns and 9 rows.
            final int columns = canvas.getWidth() / bounds.width();
            final int rows = canvas.getHeight() / bounds.height();

            // each row is a left-to-right intensity ramp of the palette's characters
            for (int j = 0; j < rows; j++) {
                final StringBuilder builder = new StringBuilder(columns);
                for (int i = 0; i < columns; i++) {
                    // Column i asks for intensity i/columns, giving 0, 0.02 and so on up to 0.98
                    // with 50 columns. An intensity of 1 is never reached.
                    builder.append(palette.charFor((float) i / columns));
                }
                // Rows are drawn from x = 0 with baselines at each multiple of the bounds height,
                // for example 20, 40 and so on up to 180.
                canvas.drawText(builder.toString(), 0, (j + 1) * bounds.height(), textPaint);
            }
        }
    }

    public AbstractPalette createPalette(final Set<Character> characters) {
        final IntensityPalette palette = PaletteBuilder.build(30, characters);
        // This is integer division, so a 180-high canvas gives a text size of 18, ten lines to the
        // height. setupCanvas must have run first.
        textSize = canvas.getHeight() / lineDivisor;
        drawPalette(palette);
        return palette;
    }

    public void setColours(int backgroundColour, int textColour) {
        this.backgroundColour = backgroundColour;
        this.textColour = textColour;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.palette_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupCanvas();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
