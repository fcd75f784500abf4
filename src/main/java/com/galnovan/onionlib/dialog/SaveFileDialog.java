/*
 * Gathers a directory, a base name and an extension through a fluent builder, and create lays them
 * out in an AlertDialog as a label, an editable single-line name field and a fixed extension
 * label. getSelectedFile reads the name back from that field, so it reflects edits only after
 * create has built it; before then it uses the name given to setFileName. Dots at the seam are
 * trimmed on both sides, so exactly one dot separates name and extension.
 */
package com.galnovan.onionlib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * Asks where to save a file: shows the directory, an editable name and the extension, with OK and
 * Cancel.
 */
public class SaveFileDialog {

    public static Builder builder(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private final AlertDialog.Builder dialogBuilder;
        /**
         * Stays null until create runs, and getSelectedFile uses this to choose between the typed
         * text and fileName.
         */
        private EditText nameField;
        /**
         * Empty defaults give the layout and the trimming helpers a string to work on when a
         * setter is never called.
         */
        private String directory = "";
        private String fileName = "";
        private String extension = "";

        Builder(Activity activity) {
            this.activity = activity;
            // Cancel gets no listener, because an AlertDialog button closes the dialog on its own.
            dialogBuilder = new AlertDialog.Builder(activity).setNegativeButton("Cancel", null);
        }

        public Builder setTitle(CharSequence title) {
            dialogBuilder.setTitle(title);
            return this;
        }

        public Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setExtension(String extension) {
            this.extension = extension;
            return this;
        }

        /**
         * The action runs when OK is pressed; getSelectedFile then gives the edited name.
         */
        public Builder setPositiveButton(CharSequence label, final Runnable action) {
            dialogBuilder.setPositiveButton(label, (dialog, which) -> action.run());
            return this;
        }

        public FileDialog create() {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView directoryLabel = new TextView(activity);
            directoryLabel.setText(directory);
            layout.addView(directoryLabel);

            LinearLayout nameRow = new LinearLayout(activity);
            nameField = new EditText(activity);
            nameField.setSingleLine();
            nameField.setText(withoutTrailingDots(fileName));
            // A width of 0 with weight 1 gives the name field all the space the extension label
            // leaves, so a long name cannot push the extension off the row.
            nameRow.addView(nameField, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView extensionLabel = new TextView(activity);
            // Leading dots are stripped before one dot is added, so "..png" shows as ".png".
            extensionLabel.setText("." + withoutLeadingDots(extension));
            nameRow.addView(extensionLabel);
            layout.addView(nameRow);

            return new FileDialog(dialogBuilder.setView(layout).create());
        }

        /**
         * The directory, the name as it stands in the name field, and the extension, with one dot
         * between name and extension.
         */
        public File getSelectedFile() {
            String name = nameField == null ? fileName : nameField.getText().toString();
            return new File(directory, withoutTrailingDots(name) + "." + withoutLeadingDots(extension));
        }

        private static String withoutTrailingDots(String name) {
            // Only a run of dots at the end is removed: "art.." becomes "art", while "my.art"
            // keeps its inner dot.
            return name.replaceAll("\\.+$", "");
        }

        private static String withoutLeadingDots(String extension) {
            return extension.replaceAll("^\\.+", "");
        }
    }
}
