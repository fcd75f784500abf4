/*
 * Drives AsciiActivity end to end under Robolectric. Parameters saved to preferences and a source
 * bitmap in AppGlobals feed a render that starts on window focus. Its background work is captured
 * in tasks and run by hand, and the test then checks the text grid, colour indices and bitmap that
 * the render leaves in AppGlobals. Other tests cover touch pan and zoom, the abort and failure
 * dialogs, permission requests, and the preferences, share, save, copy and about menu items. Every
 * test relies on resetGlobals and open clearing the shared static state first.
 */
package com.galnovan.phototext.asciiactivity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.TestImages;
import com.galnovan.phototext.aboutactivity.AboutActivity;
import com.galnovan.phototext.output.AsciiResult;
import com.galnovan.phototext.parametersactivity.AsciifyParameters;
import com.galnovan.phototext.parametersactivity.ParametersActivity;
import com.phototext.pokopow.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AsciiActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the AsyncTask work captured by the executor override, so each test decides when
     * rendering runs. runTasks drains it.
     */
    private final List<Runnable> tasks = new ArrayList<>();

    @Before
    public void resetGlobals() {
        AppGlobals.bitmap = null;
        AppGlobals.asciiArt = null;
        AppGlobals.indices = null;
        AppGlobals.photoStore = null;
        AppGlobals.adManager = null;
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
    }

    /**
     * Fixes every constructor argument except mode, width, contrast, negative and palette. The
     * assertions treat width as the column count: width 20 gives 20-character rows, and width 30
     * gives 15 + 15.
     */
    private static AsciifyParameters params(String mode, int width, boolean contrast, boolean negative,
                                            String colourPalette) {
        return new AsciifyParameters(12, width, contrast, negative, Color.WHITE, Color.BLACK, mode,
                "PhotoText Classic", colourPalette, Color.BLACK);
    }

    private static AsciifyParameters single(boolean contrast, boolean negative) {
        return params("Single Color", 20, contrast, negative, "ABC");
    }

    /**
     * Writes a 64x32 PNG and decodes it, so the source goes through a real file round trip. With
     * no options set, the render is expected to give '@' on the left half and blanks on the right.
     */
    private Bitmap halfDark() throws IOException {
        File file = new File(app.getCacheDir(), "source.png");
        TestImages.writeHalfDarkPng(file, 64, 32);
        return decode(file);
    }

    /**
     * A flat gray 64x32 image. With contrast on it renders as all '@', and with contrast and
     * negative together it renders all blank.
     */
    private static Bitmap uniform() {
        Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return bitmap;
    }

    private static Bitmap decode(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Releases the previous result and clears asciiArt before the activity is built, so the
     * assertions cannot read output left over from an earlier render. setup() does not render
     * anything yet; the render starts only when the window gains focus.
     */
    private AsciiActivity open(AsciifyParameters parameters, Bitmap source) {
        parameters.saveToPreferences(app);
        AppGlobals.bitmap = source;
        AsciiResult.release(AppGlobals.photoStore);
        AppGlobals.asciiArt = null;
        return Robolectric.buildActivity(AsciiActivity.class).setup().get();
    }

    /**
     * Gaining focus queues the render into tasks, and runTasks then runs it and delivers its
     * results.
     */
    private void focus(AsciiActivity activity) {
        activity.onWindowFocusChanged(true);
        runTasks();
    }

    /**
     * Runs the captured tasks in order, then clears the list so a later call does not run them
     * again. Finally it idles the main looper so results posted back to the UI thread are applied.
     */
    private void runTasks() {
        tasks.forEach(Runnable::run);
        tasks.clear();
        idle();
    }

    /**
     * Advances the paused main looper by 300 ms, running everything posted or scheduled up to that
     * point.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private AsciiActivity render(AsciifyParameters parameters) throws IOException {
        AsciiActivity activity = open(parameters, halfDark());
        focus(activity);
        return activity;
    }

    /**
     * String.split drops trailing empty strings, so a final newline does not add an empty row.
     */
    private static String[] rows() {
        return AppGlobals.asciiArt.toString().split("\n");
    }

    /**
     * Each row must be the left string 10 times followed by the right string 10 times, e.g. ("@",
     * " ") expects ten '@' then ten spaces. This matches the 20 columns splitting evenly between
     * the two image halves.
     */
    private static void assertRows(String left, String right) {
        for (String row : rows()) {
            assertEquals(left.repeat(10) + right.repeat(10), row);
        }
    }

    private static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling after the click lets work posted by the button handler finish before the caller
     * asserts.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private static void choose(int item) {
        AlertDialog dialog = latestAlert();
        shadowOf(dialog).clickOnItem(item);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Draws the view at its current laid-out size. A view with zero width or height would make
     * createBitmap throw.
     */
    private static Bitmap shot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * DARK also requires full opacity, so transparent pixels never count as dark. Both predicates
     * look only at the red channel.
     */
    private static final IntPredicate DARK = c -> Color.alpha(c) == 255 && Color.red(c) < 128;
    private static final IntPredicate LIGHT = c -> Color.red(c) >= 128;

    /**
     * Splits the columns at width / 2: with a width of 64, the left half is x 0..31 and the right
     * half is x 32..63. With an odd width, the middle column falls in the right half.
     */
    private static int count(Bitmap bitmap, boolean leftHalf, IntPredicate test) {
        int half = bitmap.getWidth() / 2, n = 0;
        for (int x = leftHalf ? 0 : half; x < (leftHalf ? half : bitmap.getWidth()); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                n += test.test(bitmap.getPixel(x, y)) ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * Checks that the activity asked for storage permission with the expected request code, then
     * grants it and delivers the result the way the system would. Sharing uses code 3 and saving
     * uses code 4.
     */
    private static void permissionGranted(AsciiActivity activity, int expectedCode) {
        assertEquals(expectedCode, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(expectedCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void focusRendersSingleColourArtWithProgressDialog() throws IOException {
        AsciiActivity activity = open(single(false, false), halfDark());
        // Before the queued task runs, a progress dialog with an Abort button must already be
        // showing.
        activity.onWindowFocusChanged(true);
        AlertDialog progress = latestAlert();
        assertTrue(progress.isShowing());
        assertEquals("Abort", progress.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // Completing the render must dismiss the progress dialog.
        runTasks();
        assertFalse(progress.isShowing());
        assertRows("@", " ");
        Bitmap art = AppGlobals.photoStore.bitmap;
        // The art bitmap must split exactly into 20 columns and the row count. Cells must be 9 to
        // 15 px tall, and the bitmap must keep the 64x32 source's aspect ratio of about 2:1,
        // within 0.2.
        int rows = AppGlobals.asciiArt.getRowCount();
        int cellWidth = art.getWidth() / 20;
        int cellHeight = art.getHeight() / rows;
        assertEquals(20 * cellWidth, art.getWidth());
        assertEquals(rows * cellHeight, art.getHeight());
        assertTrue(cellHeight >= 9 && cellHeight <= 15);
        assertEquals(2.0, art.getWidth() / (double) art.getHeight(), 0.2);

        // The on-screen view must show dark pixels only in its left half, matching the '@'
        // columns.
        Bitmap shown = shot(activity.findViewById(R.id.asciiBitmapView));
        assertTrue(count(shown, true, DARK) > 0);
        assertEquals(0, count(shown, false, DARK));
    }

    @Test
    public void renderOptionsAndModesShapeTheGrid() throws IOException {
        // Contrast alone keeps the halves as they are, and negative swaps them. On the flat gray
        // image, contrast alone gives all '@', while adding negative gives all blank.
        render(single(true, false));
        assertRows("@", " ");
        render(single(false, true));
        assertRows(" ", "@");
        focus(open(single(true, false), uniform()));
        assertRows("@", "@");
        focus(open(single(true, true), uniform()));
        assertRows(" ", " ");

        // In Multi Color mode, indices holds 21 entries per row: one colour per column plus a
        // trailing 0. Column 0 comes out black on the dark half and column 19 white on the light
        // half.
        render(params("Multi Color", 20, false, false, "ABC"));
        int rows = AppGlobals.asciiArt.getRowCount();
        assertEquals(rows * 21, AppGlobals.indices.size());
        for (int r = 0; r < rows; r++) {
            // A row is a substring of the repeated "ABC" only if the palette characters follow
            // each other in turn, starting from any offset.
            assertTrue("ABCABCABCABCABCABCABCABC".contains(rows()[r]));
            assertEquals(Color.BLACK, (int) AppGlobals.indices.get(r * 21));
            assertEquals(Color.WHITE, (int) AppGlobals.indices.get(r * 21 + 19));
            assertEquals(0, (int) AppGlobals.indices.get(r * 21 + 20));
        }
        Bitmap art = AppGlobals.photoStore.bitmap;
        // The multi-colour bitmap must have no light pixels on the dark left half and some on the
        // right.
        assertEquals(0, count(art, true, LIGHT));
        assertTrue(count(art, false, LIGHT) > 0);

        // The random variant still uses only palette letters, 20 per row, but at least one row
        // must break the in-turn ABC cycle.
        render(params("Multi Color Random", 20, false, false, "ABC"));
        String text = AppGlobals.asciiArt.toString();
        assertTrue(text.matches("([ABC]{20}\n)+"));
        assertFalse(text.matches("(((ABC)+|(BCA)+|(CAB)+)[ABC]{0,2}\n)+"));
    }

    @Test
    public void withoutSourceTheBundledTestImageIsRendered() {
        // With a null source, the activity falls back to a bundled 64-pixel-wide image. Its top
        // row is all blank and the middle of the grid is not.
        focus(open(single(false, false), null));
        assertEquals(64, AppGlobals.bitmap.getWidth());
        String[] rows = rows();
        assertEquals(" ".repeat(20), rows[0]);
        assertNotEquals(' ', rows[rows.length / 2].charAt(10));
    }

    @Test
    public void panAndZoomSnapBackInsideTheView() throws IOException {
        View view = render(single(false, false)).findViewById(R.id.asciiBitmapView);
        Bitmap fitted = shot(view);
        // Centre of the view, used as the midpoint for the two-finger pinches.
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;

        // A one-finger drag moves the picture while the finger is down. Lifting the finger must
        // snap it back to exactly the fitted image.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 90));
        assertFalse(shot(view).sameAs(fitted));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60, 90));
        assertTrue(shot(view).sameAs(fitted));

        // Moving the fingers from a half-span of 150 to 90 shrinks the picture. Releasing must
        // restore the fitted image.
        pinch(view, cx, cy, 150, 90);
        assertFalse(shot(view).sameAs(fitted));
        release(view, cx, cy, 90);
        assertTrue(shot(view).sameAs(fitted));

        // Spreading the fingers from 60 to 160 enlarges the picture, and the release must
        // invalidate the view. After a large drag, the zoomed picture must still cover both side
        // edges on the centre row, so it snaps back inside the view.
        pinch(view, cx, cy, 60, 160);
        shadowOf(view).clearWasInvalidated();
        release(view, cx, cy, 160);
        assertTrue(shadowOf(view).wasInvalidated());
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300, 300));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 300, 300));
        Bitmap zoomed = shot(view);
        assertFalse(zoomed.sameAs(fitted));
        assertEquals(255, Color.alpha(zoomed.getPixel(0, (int) cy)));
        assertEquals(255, Color.alpha(zoomed.getPixel(zoomed.getWidth() - 1, (int) cy)));
    }

    /**
     * The first finger goes down at the left and the second joins at the right, with pointer index
     * 1 encoded in the action bits. Ten moves then step the half-span linearly; for 150 to 90,
     * step 5 gives 150 - 60 * 5 / 10 = 120.
     */
    private static void pinch(View view, float cx, float cy, float fromHalfSpan, float toHalfSpan) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx - fromHalfSpan, cy));
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        view.dispatchTouchEvent(touch(secondDown, cx - fromHalfSpan, cy, cx + fromHalfSpan, cy));
        for (int step = 1; step <= 10; step++) {
            float span = fromHalfSpan + (toHalfSpan - fromHalfSpan) * step / 10;
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx - span, cy, cx + span, cy));
        }
    }

    /**
     * Lifts pointer index 1 first and then the remaining pointer, which is the order a real
     * two-finger release produces.
     */
    private static void release(View view, float cx, float cy, float halfSpan) {
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        view.dispatchTouchEvent(touch(secondUp, cx - halfSpan, cy, cx + halfSpan, cy));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, cx - halfSpan, cy));
    }

    /**
     * Builds one pointer per (x, y) pair, with ids 0, 1 and so on. An odd trailing value is
     * ignored because n = xy.length / 2. Down time, event time, meta state, device and source are
     * all 0.
     */
    private static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void abortShowsAlertWhoseOkOpensParametersAndFailuresShowTheirMessage() throws IOException {
        AsciiActivity activity = open(single(false, false), halfDark());
        // Aborting before the queued task runs must end with the user-aborted failure alert and no
        // stored result.
        activity.onWindowFocusChanged(true);
        click(latestAlert(), AlertDialog.BUTTON_NEGATIVE);
        runTasks();
        AlertDialog alert = latestAlert();
        assertEquals(AsciifyResult.CompletionStatus.FAIL_USER_ABORTED.getMessage(),
                shadowOf(alert).getMessage().toString());
        assertEquals(null, AppGlobals.photoStore);

        // Pressing OK on the failure alert opens ParametersActivity for new settings.
        click(alert, AlertDialog.BUTTON_POSITIVE);
        Intent parametersIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParametersActivity.class.getName(), parametersIntent.getComponent().getClassName());

        // A width of 0 makes the next render fail with the generic failure message. Preferences
        // must still hold the previous parameters, so failed parameters are not saved.
        Intent result = new Intent().putExtra(ParametersActivity.parametersExtraKey,
                params("Single Color", 0, false, false, "ABC"));
        shadowOf(activity).receiveResult(parametersIntent, AsciiActivity.RESULT_OK, result);
        focus(activity);
        assertEquals(AsciifyResult.CompletionStatus.FAIL_OTHER.getMessage(),
                shadowOf(latestAlert()).getMessage().toString());
        assertEquals(single(false, false), AsciifyParameters.fromPreferences(app));
    }

    @Test
    public void preferencesResultRerendersWithNewParameters() throws IOException {
        AsciiActivity activity = render(single(false, false));
        // Opening preferences locks the screen orientation, and a cancelled result unlocks it back
        // to sensor orientation.
        shadowOf(activity).clickMenuItem(R.id.menuItemPreferences);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), AsciiActivity.RESULT_CANCELED, null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());

        shadowOf(activity).clickMenuItem(R.id.menuItemPreferences);
        Intent parametersIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParametersActivity.class.getName(), parametersIntent.getComponent().getClassName());
        // The launch intent carries the parameters currently in use.
        assertEquals(single(false, false), parametersIntent.getParcelableExtra(ParametersActivity.parametersExtraKey));

        // Width 30 with negative swaps the halves: each row is 15 blanks followed by 15 '@'. The
        // new parameters must also be saved to preferences.
        AsciifyParameters changed = params("Single Color", 30, false, true, "ABC");
        shadowOf(activity).receiveResult(parametersIntent, AsciiActivity.RESULT_OK,
                new Intent().putExtra(ParametersActivity.parametersExtraKey, changed));
        focus(activity);
        for (String row : rows()) {
            assertEquals(" ".repeat(15) + "@".repeat(15), row);
        }
        assertEquals(changed, AsciifyParameters.fromPreferences(app));
    }

    /**
     * A shared or saved PNG must be exactly the size of the rendered art bitmap.
     */
    private static void assertSizeOfShownArt(Bitmap png) {
        assertEquals(AppGlobals.photoStore.bitmap.getWidth(), png.getWidth());
        assertEquals(AppGlobals.photoStore.bitmap.getHeight(), png.getHeight());
    }

    /**
     * Unwraps the ACTION_SEND intent from the chooser that the activity must have started most
     * recently.
     */
    private static Intent shared(AsciiActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void shareOffersPngTextAndHtml() throws IOException {
        AsciiActivity activity = render(single(false, false));
        // Sharing first asks for storage permission with code 3, and only after the grant offers
        // the three formats.
        shadowOf(activity).clickMenuItem(R.id.menuItemShare);
        permissionGranted(activity, 3);
        AlertDialog formats = latestAlert();
        assertEquals("png image,plain text,html", String.join(",", shadowOf(formats).getItems()));

        // Confirming without choosing an item shares a PNG, decoded here from the path of the
        // stream URI.
        click(formats, AlertDialog.BUTTON_POSITIVE);
        Intent send = shared(activity);
        assertEquals("image/png", send.getType());
        assertSizeOfShownArt(decode(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath())));

        shadowOf(activity).clickMenuItem(R.id.menuItemShare);
        choose(1);
        assertEquals(AppGlobals.asciiArt.toString(), shared(activity).getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.menuItemShare);
        choose(2);
        // Single-colour HTML wraps the whole grid in one black monospace font tag and ends each
        // row with <br>.
        String html = shared(activity).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(html.contains("<font color=\"#000000\" face=\"monospace\">"
                + "@".repeat(10) + " ".repeat(10) + "<br>"));
        assertEquals(1, html.split("<font").length - 1);

        // Multi-colour HTML has one font tag per cell (rows * 20), coloured from indices. The last
        // cell of each row is followed by a newline.
        activity = render(params("Multi Color", 20, false, false, "ABC"));
        shadowOf(activity).clickMenuItem(R.id.menuItemShare);
        choose(2);
        html = shared(activity).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(AppGlobals.asciiArt.getRowCount() * 20, html.split("<font color=").length - 1);
        assertTrue(html.contains("<font color=\"#000000\">" + rows()[0].charAt(0) + "</font>"));
        assertTrue(html.contains("<font color=\"#ffffff\">" + rows()[0].charAt(19) + "</font>\n"));
    }

    /**
     * Opens the save menu and picks a format. The name dialog must show the photo directory and a
     * name field prefilled as "PhotoText" plus digits, with the extension shown next to it. After
     * the name is replaced and confirmed, a media scanner broadcast for the written file is
     * required.
     */
    private static File saveWithName(AsciiActivity activity, int format, String name, String extension) {
        shadowOf(activity).clickMenuItem(R.id.menuItemSaveLocal);
        choose(format);
        AlertDialog fileDialog = latestAlert();
        ViewGroup layout = (ViewGroup) shadowOf(fileDialog).getView();
        assertEquals(AppGlobals.getPhotoDirectory().toString(), ((TextView) layout.getChildAt(0)).getText().toString());
        ViewGroup nameRow = (ViewGroup) layout.getChildAt(1);
        EditText nameField = (EditText) nameRow.getChildAt(0);
        assertTrue(nameField.getText().toString().matches("PhotoText\\d+"));
        assertEquals(extension, ((TextView) nameRow.getChildAt(1)).getText().toString());
        nameField.setText(name);
        click(fileDialog, AlertDialog.BUTTON_POSITIVE);
        File file = new File(AppGlobals.getPhotoDirectory(), name + extension);
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && Uri.fromFile(file).equals(i.getData())));
        return file;
    }

    @Test
    public void saveWritesPngTextAndHtmlToThePhotoTextFolder() throws IOException {
        // The palette "<&\"" makes every cell a character that must be escaped in HTML.
        AsciiActivity activity = render(params("Multi Color", 20, false, false, "<&\""));
        shadowOf(activity).clickMenuItem(R.id.menuItemSaveLocal);
        // Saving requests permission with code 4. The dialog that appears after the grant is
        // dismissed so that each saveWithName call starts from the menu.
        permissionGranted(activity, 4);
        click(latestAlert(), AlertDialog.BUTTON_NEGATIVE);

        assertSizeOfShownArt(decode(saveWithName(activity, 0, "art", ".png")));

        File text = saveWithName(activity, 1, "art", ".txt");
        assertEquals(AppGlobals.asciiArt.toString(), new String(Files.readAllBytes(text.toPath())));

        String html = new String(Files.readAllBytes(saveWithName(activity, 2, "art", ".html").toPath()));
        // Each palette character must appear only in escaped form inside a font tag.
        for (String character : new String[]{"&lt;", "&amp;", "&quot;"}) {
            assertTrue(html.contains(">" + character + "</font>"));
        }
        assertFalse(html.contains("><</font>") || html.contains(">&</font>") || html.contains(">\"</font>"));
        assertEquals(AppGlobals.asciiArt.getRowCount() * 20, html.split("<font color=").length - 1);
    }

    @Test
    public void copyPutsTheGridOnTheClipboard() throws IOException {
        AsciiActivity activity = open(single(false, false), halfDark());
        // Copying before any render has produced a grid shows the failure toast.
        shadowOf(activity).clickMenuItem(R.id.copyAsText);
        assertEquals("could not copy to clipboard. Sorry :(", ShadowToast.getTextOfLatestToast());

        focus(activity);
        shadowOf(activity).clickMenuItem(R.id.copyAsText);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AppGlobals.asciiArt.toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aboutMenuOpensAboutScreen() throws IOException {
        AsciiActivity activity = render(single(false, false));
        shadowOf(activity).clickMenuItem(R.id.aboutMenu);
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failureResultsRefuseSuccess() {
        // The failure factory rejects SUCCESS as a status.
        assertThrows(IllegalArgumentException.class, () ->
                AsciifyResult.failure(AsciifyResult.CompletionStatus.SUCCESS, null));
    }
}
