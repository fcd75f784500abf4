/*
 * Lets the user share the current ASCII art as plain text, a PNG image or HTML. show opens a
 * single-choice dialog: picking an item sets shareFormat, Cancel sets it to NONE, and OK calls
 * share. share builds an ACTION_SEND intent from global state in AppGlobals (the art, its colour
 * indices and the photo store), records an analytics event and starts a chooser. Any
 * RuntimeException raised while sharing is reported as the content being too big.
 */
package com.galnovan.phototext.asciiactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.analytics.AnalyticsTracker;
import com.galnovan.phototext.analytics.EventType;
import com.galnovan.phototext.imageproc.asciiart.AsciiGrid;
import com.galnovan.phototext.output.HtmlFormatter;
import com.galnovan.phototext.output.OutputFormat;
import com.galnovan.phototext.parametersactivity.AsciifyParameters;

import java.util.ArrayList;
import java.util.Locale;

public class ShareController {
    public final Activity activity;
    /**
     * Persists between dialogs and is used as the preselected item, so the last choice, or NONE
     * after a cancel, is what appears checked next time.
     */
    public OutputFormat shareFormat = OutputFormat.PNG_IMAGE;
    
    /**
     * With this constructor activity is null, so showing or sharing would fail.
     */
    private ShareController() {
        activity = null;
    }

    public ShareController(Activity activity) {
        this.activity = activity;
    }

    // ---------------------------------------------------------------------------------------------
    // Build the HTML for export
    private String buildHtml(AsciiGrid art, ArrayList<Integer> colours, AsciifyParameters params) {
        HtmlFormatter formatter = new HtmlFormatter();
        String result;
        // Colour HTML is used only when there is exactly one colour entry for each unit of the
        // grid's capacity; with capacity 3200 and 3199 colours it falls back to single-colour HTML
        // with the preference text and background colours.
        if (colours == null || colours.size() != art.capacity()) {
            result = formatter.toHtml(art, params.getTextColour(), params.getBackgroundColour());
        } else {
            // Colour mode uses its own background colour preference instead of the normal
            // background colour.
            result = formatter.toColourHtml(art, colours, params.getBackgroundColourInColourMode());
        }
        return result;
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        share();
    }

    private void shareImage(Intent intent, final Uri shareableImageUri) {
        intent.putExtra(Intent.EXTRA_STREAM, shareableImageUri);
        // The stream extra must be a Uri other apps can open; share writes the temp file before
        // calling here.
        intent.setType("image/png");

        AnalyticsTracker.getInstance().trackEvent(EventType.SHARE_PNG_IMAGE);
    }

    private void shareText(Intent intent, final String text) {
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");

        AnalyticsTracker.getInstance().trackEvent(EventType.SHARE_TEXT);
    }

    private void onCancelClick(DialogInterface dialog, int which) {
        shareFormat = OutputFormat.NONE;
    }

    private void shareHtml(Intent intent, final String html) {
        intent.putExtra(Intent.EXTRA_TEXT, html);
        // HTML is sent as plain text in EXTRA_TEXT, the same way as the plain-text format, and
        // only the analytics event differs.
        intent.setType("text/plain");

        AnalyticsTracker.getInstance().trackEvent(EventType.SHARE_HTML);
    }

    private void showDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("Share as");

        alertDialog.setSingleChoiceItems(OutputFormat.formatNames, shareFormat.getCode(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onFormatSelected(dialog, which);
                    }
                });

        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onCancelClick(dialog, which);
                    }
                }
        );

        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onPositiveClick(dialog, which);
                    }
                }
        );

        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    final void onFormatSelected(DialogInterface dialog, int which) {
        shareFormat = OutputFormat.fromInt(which);
        AppGlobals.logDebug("selected "+which);
    }

    private void reportShareFailure() {
        // This reads the photo store's bitmap size for the analytics message, so it depends on
        // that bitmap being present.
        String message = String.format("not sharing format %s, image size %d, %d", shareFormat.name(),
                AppGlobals.photoStore.bitmap.getWidth(), AppGlobals.photoStore.bitmap.getHeight());
        AnalyticsTracker.getInstance().trackMessage(message);
        AppGlobals.showToast(String.format("%s is too big for sharing", shareFormat.name()));
    }

    void share() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        try {
            String title;

            // NONE, or any other format not listed, falls to the default branch, which logs the
            // format and returns without opening a chooser.
            switch (shareFormat) {
                case PLAIN_TEXT:
                    shareText(intent, AppGlobals.asciiArt.toString());
                    break;

                case PNG_IMAGE:
                    // The temp file must be written before getUri so the intent points to the
                    // current image.
                    AppGlobals.photoStore.saveToTempFile(activity.getApplicationContext());
                    shareImage(intent, AppGlobals.photoStore.getUri());
                    break;

                case HTML:
                    // Colours are read fresh from the preferences each time, so HTML output
                    // follows the current settings.
                    AsciifyParameters params = AsciifyParameters.fromPreferences(activity);
                    String html = buildHtml(AppGlobals.asciiArt, AppGlobals.indices, params);
                    shareHtml(intent, html);
                    break;

                default:
                    title = String.format(Locale.UK, "unhandled share format %s", shareFormat.name());
                    AnalyticsTracker.getInstance().trackMessage(title);
                    return;
            }

            title = "Share using...";
            // Wrapping the intent in a chooser asks the user to pick the target app each time.
            activity.startActivity(Intent.createChooser(intent, title));

        } catch (RuntimeException e) {
            // Every RuntimeException from any branch or from starting the chooser lands here and
            // is shown as a size problem.
            reportShareFailure();
        }
    }


    // ---------------------------------------------------------------------------------------------
    // API - show the share dialog
    public void show() {
        showDialog();
    }

}
