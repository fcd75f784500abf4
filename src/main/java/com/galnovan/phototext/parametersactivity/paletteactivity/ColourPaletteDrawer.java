/*
 * Draws a preview of a text palette as a grid of its characters over a colour field. drawText
 * clears the bitmap, then fills rows and columns with characters taken from a CharCycler, tinting
 * each cell by its position. It records whether the text could be drawn, and isValid and getText
 * report that last result.
 */
package com.galnovan.phototext.parametersactivity.paletteactivity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import com.galnovan.phototext.asciiactivity.TextMetrics;
import com.galnovan.phototext.imageproc.asciiart.CharCycler;

public class ColourPaletteDrawer extends PaletteDrawer {

    String text;
    private boolean valid;
    private boolean multiColour;

    public ColourPaletteDrawer(Bitmap bitmap, Paint paint) {
        super(bitmap, paint);
    }

    private int charSizeFor(final int textSize) {
        return (int) TextMetrics.measureCharCell(textSize).width;
    }

    public ColourPaletteDrawer setCellSize(int size) {
        return this;
    }

    public ColourPaletteDrawer setMultiColour(Boolean multiColour) {
        this.multiColour = multiColour;
        return this;
    }

    public void drawText(final String text) {
        clearBackground();
        // Blank input leaves the bitmap cleared and keeps the text of the last valid draw.
        if (text == null || text.trim().isEmpty() || text.trim().equalsIgnoreCase("\n")) {
            valid = false;
            return;
        }

        final CharCycler cycler = new CharCycler(multiColour, text);

        // Ten text rows fit the height. For example, a height of 400 gives textSize 40 and 10
        // rows.
        final int textSize = getHeight()/10;
        final int cellSize = charSizeFor(textSize);

        final Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);

        // With a width of 1000 and a cellSize of 24, this gives 41 columns.
        final int columns = Math.round(getWidth() / cellSize);
        final int rows = Math.round(getHeight() / textSize);

        // hue runs across the columns, saturation down the rows
        final float[] hsv = new float[] {0f, 0f, 1f};
        for (int y = 0; y < rows; y++) {
            final float s = (float)(y*textSize)/getHeight();
            for (int x = 0; x < columns; x++) {
                // Hue grows with x from 0 towards 360; for example, column 20 gives 360*480/1000 =
                // 172.8. Saturation is y/10 in the 400-high example, and value stays at 1.
                hsv[0] = 360*((float)(x*cellSize)/getWidth());
                hsv[1] = s;
                paint.setColor(Color.HSVToColor(hsv));
                // Centre alignment puts the middle of each glyph at (x+1)*cellSize. The baseline
                // sits at the bottom of row y.
                canvas.drawText(cycler.next(), (x + 1) * cellSize, (y + 1) * textSize, paint);
            }
            if(!cycler.isRandomOrder()) {
                cycler.pickDifferentIndex();
            }
        }
        valid = true;
        this.text = text;
    }

    public boolean isValid() {
        return valid;
    }

    public String getText() {
        return text;
    }
}
