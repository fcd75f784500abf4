/*
 * Carries the outcome of one ASCII render from the task to AsciiActivity: a completion status, the
 * rendered bitmap, the character grid, optional per-character colours and the algorithm used.
 * Results are built with successWithColours or failure. The status message is the text the
 * activity shows in its failure alert.
 */
package com.galnovan.phototext.asciiactivity;

import android.graphics.Bitmap;

import com.galnovan.phototext.imageproc.asciiart.AlgorithmHelper;
import com.galnovan.phototext.imageproc.asciiart.AsciiGrid;

import java.util.ArrayList;

public class AsciifyResult {

    CompletionStatus status;
    Bitmap bitmap;
    AsciiGrid asciiText;
    ArrayList<Integer> colours;
    AlgorithmHelper.Algorithm renderMode;

    /**
     * A bare instance reports FAIL_OTHER with no payload and a null renderMode.
     */
    public AsciifyResult() {
        bitmap = null;
        asciiText = null;
        colours = null;

        status = CompletionStatus.FAIL_OTHER;
    }

    private static AsciifyResult createSuccess(Bitmap renderedAsciiArt, AsciiGrid asciiText, AlgorithmHelper.Algorithm renderMode) {

        AsciifyResult result = new AsciifyResult();

        result.status = CompletionStatus.SUCCESS;
        result.asciiText = asciiText;
        result.bitmap = renderedAsciiArt;
        result.renderMode = renderMode;

        return result;
    }

    /**
     * Colours may be null; getColours returns them as given, without a check.
     */
    public static AsciifyResult successWithColours(Bitmap renderedAsciiArt, AsciiGrid asciiText, ArrayList<Integer> colours, AlgorithmHelper.Algorithm renderMode) {

        AsciifyResult result = createSuccess(renderedAsciiArt, asciiText, renderMode);
        result.colours = colours;

        return result;
    }

    public static AsciifyResult failure(CompletionStatus status, AlgorithmHelper.Algorithm renderMode) {

        // Rejects SUCCESS here, since a success without a bitmap and text would make the getters
        // throw.
        if (status == CompletionStatus.SUCCESS) {
            throw new IllegalArgumentException("expected a failure, not success");
        }

        AsciifyResult result = new AsciifyResult();

        result.status = status;
        result.asciiText = null;
        result.bitmap = null;
        result.renderMode = renderMode;

        return result;
    }

    public CompletionStatus getStatus() {
        return status;
    }

    /**
     * Throws rather than returning null, so callers check getStatus first. Every result built by
     * failure or the constructor holds a null bitmap and text.
     */
    public Bitmap getBitmap() {
        if (null == bitmap)
            throw new NullPointerException("Ascii render is null");

        return bitmap;
    }

    public AsciiGrid getAsciiText() {
        if (null == asciiText)
            throw new NullPointerException("Ascii text is null");

        return asciiText;
    }

    public ArrayList<Integer> getColours() {
        return colours;
    }

    @Override
    public String toString() {
        String text = "mCompletionStatus = " + status.name() + "\n";
        text += "mCharacterColours = " + (null == colours ? "null" : colours.size()) + "\n";
        // Reports the grid's row count, not its text.
        text += "mAsciiText = " + (null == asciiText ? "null" : asciiText.getRowCount()) + "\n";
        text += "mRenderedAsciiArt = " + (null == bitmap ? "null" : bitmap.toString());

        return text;
    }

    public enum CompletionStatus {
        /**
         * Empty, since getMessage is read only in the activity's failure branch.
         */
        SUCCESS(""),
        FAIL_OUT_OF_MEMORY("Your device ran out of memory. Try again with a smaller font size or width."),
        FAIL_USER_ABORTED("The user (that's you!) aborted."),
        FAIL_OTHER("Something went wrong");

        String message;

        CompletionStatus(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
