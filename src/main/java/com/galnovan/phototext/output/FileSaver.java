/*
 * Writes the app's outputs to storage and the clipboard: PNG images, plain text, and HTML built by
 * HtmlFormatter. saveAs is the entry point: it reads the current results from AppGlobals and picks
 * a writer by OutputFormat. It then shows a toast and sends a matching OK or FAIL analytics event.
 * saveBitmap and writeText do the actual writes and report success as a boolean rather than
 * throwing. getPublicFile and timestampedName build destination paths in public external storage.
 */
package com.galnovan.phototext.output;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.analytics.AnalyticsTracker;
import com.galnovan.phototext.analytics.EventType;
import com.galnovan.phototext.imageproc.asciiart.AsciiGrid;
import com.galnovan.phototext.parametersactivity.AsciifyParameters;
import com.galnovan.phototext.permissions.PermissionHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class FileSaver {
    public static File getPublicFile(String location, String extension) {
        // location is passed to Environment as a public directory type, and missing folders are
        // created first.
        File folder = Environment.getExternalStoragePublicDirectory(location);

        if (!folder.exists()) {
            folder.mkdirs();
        }

        File file = null;
        try {
            // A null extension makes timestampedName throw NullPointerException, which is caught
            // here so the method returns null.
            file = new File(folder, timestampedName(extension));
        } catch (NullPointerException e) {
        }

        return file;
    }

    /**
     * Fields after the year are padded to two digits, so different times give different names;
     * the month is zero-based.
     */
    public static String timestampedName(String extension) {
        StringBuilder sb = new StringBuilder();
        sb.append("PhotoText");
        Calendar c = Calendar.getInstance();
        sb.append(c.get(Calendar.YEAR));
        // For example, month index 2, day 5 and time 09:07:03 give 0205090703 after the year.
        sb.append(String.format(Locale.ROOT, "%02d%02d%02d%02d%02d", c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND)));

        // Both png and .png give a name ending in .png.
        if (!extension.startsWith(".")) {
            sb.append(".");
        }

        sb.append(extension);
        return sb.toString();
    }

    public static void copyToClipboard(Context context, String text) {
        int sdk = Build.VERSION.SDK_INT;
        // API levels below 11 only have the older android.text.ClipboardManager, which takes plain
        // text directly.
        if (sdk < 11) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // Newer levels need a ClipData; Copied Text is its label, not its content.
            android.content.ClipData clip = android.content.ClipData
                    .newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * save the result that is currently buffered out to a file of the given format
     */
    public static void saveAs(OutputFormat format, File file, Context context) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        // Each branch saves whatever AppGlobals currently holds, so the matching result must have
        // been produced before this is called.
        switch (format) {
            case PNG_IMAGE:
                if (FileSaver.saveBitmap(AppGlobals.photoStore.bitmap, context, file))
                {
                    AppGlobals.showToast("Saved as " + file.toString());
                    tracker.trackEvent(EventType.SAVE_LOCAL_PNG_OK);
                }
                else
                {
                    tracker.trackEvent(EventType.SAVE_LOCAL_PNG_FAIL);
                    AppGlobals.showToast("Could not save image to local file :(");
                }
                break;
            case PLAIN_TEXT:
                if (FileSaver.writeText(AppGlobals.asciiArt.toString(), file))
                {
                    AppGlobals.showToast("Saved as " + file.toString());
                    tracker.trackEvent(EventType.SAVE_LOCAL_TEXT_OK);
                }
                else
                {
                    tracker.trackEvent(EventType.SAVE_LOCAL_TEXT_FAIL);
                    AppGlobals.showToast("Could not save text to local file :(");
                }
                break;
            case HTML:
                // HTML colours are read fresh from the stored preferences at save time.
                AsciifyParameters parameters = AsciifyParameters.fromPreferences(context);
                if (FileSaver.saveColourText(AppGlobals.asciiArt, AppGlobals.indices, parameters, file)) {
                    AppGlobals.showToast("Saved as " + file.toString());
                    tracker.trackEvent(EventType.SAVE_LOCAL_HTML_OK);
                }
                else {
                    tracker.trackEvent(EventType.SAVE_LOCAL_HTML_FAIL);
                    AppGlobals.showToast("Could not save html to local file :(");
                }
                break;
            // NONE and any other unlisted format end up here and only get a toast, with no file
            // written and no event sent.
            default:
                AppGlobals.showToast("unhandled save format " + format.name());
                break;
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, Context context, File file) {
        boolean success = false;
        // Without storage permission nothing is written and false is returned, which saveAs
        // reports as a failure.
        if (!PermissionHelper.hasStoragePermission(context)) {
            AppGlobals.logDebug("this action requires write permission");
        } else {
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Try-with-resources closes the stream even when compress throws; any exception is
                // logged and turns into false.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                success = true;
            } catch (Exception e) {
                AppGlobals.logDebug("error writing to :" + file.toString());
                AppGlobals.logDebug(e.getMessage());
            }
        }
        return success;
    }

    private static boolean saveSingleColourText(AsciiGrid asciiArt, File file, AsciifyParameters params) {
        // Single colour mode uses the preference text and background colours for the whole page.
        String text = new HtmlFormatter().toHtml(asciiArt, params.getTextColour(), params.getBackgroundColour());
        return writeText(text, file);
    }

    public static boolean saveColourText(AsciiGrid asciiArt, ArrayList<Integer> indices, AsciifyParameters params, File file) {
        boolean success;
        // Null and empty indices both fall back to single colour, so a missing colour map never
        // fails the save.
        if (indices != null && indices.size() != 0) {
            AppGlobals.logDebug("saving as multi colour text");
            success = saveMultiColourText(asciiArt, indices, params, file);
        } else {
            AppGlobals.logDebug("saving as single colour text");
            success = saveSingleColourText(asciiArt, file, params);
        }
        return success;
    }

    public static boolean writeText(String text, File file) {
        boolean success = false;
        // FileWriter truncates an existing file and writes in the platform default charset.
        try (BufferedWriter buf = new BufferedWriter(new FileWriter(file))) {
            buf.write(text);
            buf.close();
            success = true;
        } catch (Exception e) {
            AppGlobals.logDebug("error writing to : " + file.toString());
            AppGlobals.logDebug(e.getMessage());
        }
        return success;
    }

    private static boolean saveMultiColourText(AsciiGrid asciiArt, ArrayList<Integer> indices, AsciifyParameters params, File file) {
        // Multi colour mode uses the colour-mode background preference, and the character colours
        // come from indices.
        String text = new HtmlFormatter().toColourHtml(asciiArt, indices, params.getBackgroundColourInColourMode());
        return writeText(text, file);
    }
}
