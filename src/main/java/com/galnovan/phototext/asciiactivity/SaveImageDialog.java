/*
 * Saves the current output in a format the user picks, in two dialogs. showSaveDialog lists the
 * formats with the current one selected, and tapping an item stores it in the shared format field.
 * OK then opens a file dialog in saveToFile, which writes the file and asks the media scanner to
 * index it. Cancel sets the format to NONE, which is also the starting selection the next time the
 * list is shown.
 */
package com.galnovan.phototext.asciiactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.galnovan.onionlib.dialog.FileDialog;
import com.galnovan.onionlib.dialog.SaveFileDialog;
import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.output.FileSaver;
import com.galnovan.phototext.output.OutputFormat;

import java.io.File;

public class SaveImageDialog {
    private final Activity activity;
    /**
     * The format chosen in the list; saveToFile reads it for both the extension and the FileSaver
     * call.
     */
    private OutputFormat format = OutputFormat.PNG_IMAGE;

    public SaveImageDialog(Activity activity) {
        this.activity = activity;
    }

    private void saveToFile() {
        // The default name is a timestamp with an empty suffix; the extension is supplied
        // separately from the chosen format.
        String defaultFilename = FileSaver.timestampedName("");
        String extension = format.getExtension();
        String photoDirectory = AppGlobals.getPhotoDirectory().toString();
        final SaveFileDialog.Builder saveDialogBuilder = SaveFileDialog.builder(activity)
                .setTitle("Saving as")
                .setDirectory(photoDirectory)
                .setFileName(defaultFilename)
                .setExtension(extension);

        saveDialogBuilder.setPositiveButton("OK", new Runnable() {
            public void run() {
                // The selected file is read only when OK is pressed, so it reflects the name and
                // directory the user has edited.
                File saveAs = saveDialogBuilder.getSelectedFile();
                AppGlobals.logDebug("save path "+saveAs);
                FileSaver.saveAs(format, saveAs, activity.getApplicationContext());
                Uri uri = Uri.fromFile(saveAs);
                // The media scanner broadcast makes the new file visible to gallery apps without
                // waiting for a rescan.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                activity.sendBroadcast(intent);
            }
        });

        FileDialog dialog = saveDialogBuilder.create();
        // The window size is set after show().
        dialog.show();
        dialog.setWindowSize(1.0f, 0.0f);
    }

    public void showSaveDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("Save as");

        // The list's checked item is the current format's code, and fromInt maps a tapped index
        // back to a format, so the order of formatNames must match the format codes.
        alertDialog.setSingleChoiceItems(OutputFormat.formatNames, format.getCode(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        format = OutputFormat.fromInt(which);
                    }
                });

        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        format = OutputFormat.NONE;
                    }
                });

        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        saveToFile();
                    }
                }
        );

        alertDialog.show();
    }

}
