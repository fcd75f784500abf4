/*
 * Drives MainActivity through each way of getting a source image (gallery pick, camera capture and
 * a shared send intent), then checks the crop screen, the source URI kept in shared preferences,
 * rotation, crop-handle dragging and the hand-off to the ASCII screen. The helpers start the
 * activity and drain the main looper, feed a pick result back, write a 200x100 half-dark PNG, and
 * render the crop view into a bitmap whose grey pixels locate the drawn image. setUp makes
 * AsyncTask work run inline and clears crop and AppGlobals state, so each test starts with no
 * source; tearDown clears the crop again.
 */
package com.galnovan.phototext.mainactivity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.TestImages;
import com.galnovan.phototext.asciiactivity.AsciiActivity;
import com.galnovan.phototext.ui.CropOverlayTest;
import com.phototext.pokopow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivitySourceTest {

    // a 200x100 image fits the 320x316 view as 320x160, centred
    private static final Rect WIDE = new Rect(0, 78, 320, 238);

    @Before
    public void setUp() {
        // Runs AsyncTask bodies on the calling thread, so image loads started by the activity have
        // finished before the test goes on to assert.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Crop state is reset both before and after every test, so no crop carries over from one
        // test into another.
        CropOverlayTest.resetCrop();
        // Releases the shared AppGlobals resources so that nothing left by an earlier test feeds
        // into this one.
        AppGlobals.releaseResources();
    }

    @After
    public void tearDown() {
        CropOverlayTest.resetCrop();
    }

    private static void idle() {
        // In paused-looper mode, posted work such as layout and redraws only runs when the main
        // looper is idled, so every step that triggers drawing is followed by this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity start(Intent intent) {
        // setup() takes the activity through create, start, resume and visible. A null intent is a
        // plain launch with no shared image.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Clicks the select button, takes the intent that was started for a result, answers it with
     * RESULT_OK and the URI as data, and idles so that loading and drawing finish.
     */
    private static void pick(MainActivity activity, Uri uri) {
        activity.findViewById(R.id.selectPhotoButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    private static Uri png(Context context, String name) throws IOException {
        // The image is written into the app's own files directory. The ASCII test below finds its
        // left half black and its right half white.
        return TestImages.writeHalfDarkPng(new File(context.getFilesDir(), name), 200, 100);
    }

    private static String persistedUri(Context context) {
        // Reads the preferences file named after the package. The "" returned when nothing is
        // saved is what the tests take to mean no source is set.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString("PERSISTED_SOURCE_URI", "");
    }

    private static boolean cropShown(MainActivity activity) {
        // Both conditions are checked because the start screen shows the opposite: instructions
        // visible and crop layout gone.
        return activity.findViewById(R.id.imageCropLayout).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.instructionsCard).getVisibility() == View.GONE;
    }

    private static Bitmap drawn(MainActivity activity) {
        View view = activity.findViewById(R.id.croppedImageView);
        // The bitmap takes the view's laid-out size, so this only works after layout; a zero width
        // or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The image is grey (black, white, shaded); the view's blue background and handles on it are not. */
    private static Rect imageBounds(Bitmap drawn) {
        // The Rect starts empty, and union with an empty Rect adopts the other one, so bounds
        // grows into the smallest box holding every grey pixel. If there are no grey pixels it
        // stays (0, 0, 0, 0).
        Rect bounds = new Rect();
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                int c = drawn.getPixel(x, y);
                if (Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c)) {
                    bounds.union(new Rect(x, y, x + 1, y + 1));
                }
            }
        }
        return bounds;
    }

    @Test
    public void galleryPickIsShownFittedPersistedAndKeptOnACancelledPick() throws IOException {
        MainActivity activity = start(null);
        activity.findViewById(R.id.selectPhotoButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Request code 1 is the gallery pick. The camera uses 2, and dispatching 3 throws (see the
        // last test).
        assertEquals(1, pick.requestCode);
        Uri uri = png(activity, "pick.png");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();

        assertTrue(cropShown(activity));
        assertEquals(WIDE, imageBounds(drawn(activity)));
        assertEquals(uri.toString(), persistedUri(activity));

        activity.findViewById(R.id.selectPhotoButton).performClick();
        pick = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled pick has null data. It must leave both the drawn image and the saved URI as
        // they were, and only show a toast.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("nothing selected", ShadowToast.getTextOfLatestToast());
        assertEquals(WIDE, imageBounds(drawn(activity)));
        assertEquals(uri.toString(), persistedUri(activity));

        // A fresh activity with no intent is expected to rebuild the same fitted image from the
        // URI saved in preferences.
        MainActivity next = start(null);
        assertTrue(cropShown(next));
        assertEquals(WIDE, imageBounds(drawn(next)));
    }

    @Test
    public void unreadablePickLeavesTheSourceUnset() {
        MainActivity activity = start(null);
        // The result itself is RESULT_OK, but the file does not exist, so decoding fails and
        // nothing may be saved or shown.
        pick(activity, Uri.fromFile(new File(activity.getFilesDir(), "missing.png")));

        assertFalse(cropShown(activity));
        assertEquals("", persistedUri(activity));
        // The failure is only visible through a log line under the "Tracker" tag that carries this
        // action text.
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream()
                .anyMatch(log -> log.msg.contains("action=LOAD_SOURCE_IMAGE_FAILED_UNKNOWN_REASON")));
    }

    @Test
    public void cameraAsksForStorageThenLoadsThePictureItWrote() throws IOException {
        MainActivity activity = start(null);
        // Registers a fake activity that handles ACTION_IMAGE_CAPTURE in the DEFAULT category, so
        // the activity finds a camera app; without one it takes the toast path tested below.
        ComponentName camera = new ComponentName("test.camera", "test.camera.Capture");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(camera, capture);

        activity.findViewById(R.id.cameraButton).performClick();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The first click asks for storage permission under request code 28 instead of opening the
        // camera.
        assertEquals(28, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(storage, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started activity. Taking it off the
        // queue here means the next read returns the camera intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // Robolectric does not answer the request by itself, so the permission is granted and the
        // callback is delivered by hand with the same code.
        shadowOf(activity.getApplication()).grantPermissions(storage);
        activity.onRequestPermissionsResult(28, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertEquals(2, shot.requestCode);
        // The output path comes from EXTRA_OUTPUT. It must sit in the public Pictures directory
        // and must not exist yet, because the camera app is expected to create it.
        File output = new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), output.getParentFile());
        assertFalse(output.exists());

        // Writes the picture the camera app would have saved at that path.
        TestImages.writeHalfDarkPng(output, 200, 100);
        // The result carries null data, so the image can only reach the screen by reading the file
        // named in EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(cropShown(activity));
        assertEquals(WIDE, imageBounds(drawn(activity)));
    }

    @Test
    public void cameraWithoutACameraAppShowsAToast() {
        MainActivity activity = start(null);
        // Granting the permission up front makes the click go straight to launching the camera. No
        // camera app is registered here, so only the toast follows and nothing is started.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.cameraButton).performClick();

        assertEquals("Could not start camera", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void sharedImageIsStoredAndShownAtTheNextRefresh() throws IOException {
        // The PNG is written before the activity starts so that the ACTION_SEND intent's
        // EXTRA_STREAM points at a real file.
        Uri uri = png(RuntimeEnvironment.getApplication(), "shared.png");
        MainActivity activity = start(new Intent(Intent.ACTION_SEND)
                .setType("image/png").putExtra(Intent.EXTRA_STREAM, uri));
        // The first focus gain stores the shared URI, and idling lets that finish. The crop is
        // only checked after the next focus gain.
        activity.onWindowFocusChanged(true);
        idle();
        assertEquals(uri.toString(), persistedUri(activity));

        // The second focus gain is the refresh that shows the stored image.
        activity.onWindowFocusChanged(true);
        assertTrue(cropShown(activity));
        assertEquals(WIDE, imageBounds(drawn(activity)));

        // A send intent without EXTRA_STREAM still shows a crop, because the URI saved earlier in
        // this test is kept.
        MainActivity withoutStream = start(new Intent(Intent.ACTION_SEND).setType("image/png"));
        withoutStream.onWindowFocusChanged(true);
        assertTrue(cropShown(withoutStream));
    }

    @Test
    public void eachRotatePressTurnsTheImageAQuarterClockwise() throws IOException {
        MainActivity activity = start(null);
        pick(activity, png(activity, "rotate.png"));
        View rotate = activity.findViewById(R.id.rotateButton);

        rotate.performClick();
        // fitted to 316x320 as 316x158, then turned: its black left half is now on top
        Bitmap shown = drawn(activity);
        // The rotated image is 158 wide, centred in 320: (320 - 158) / 2 = 81 and 81 + 158 = 239.
        // Its height fills all 316.
        assertEquals(new Rect(81, 0, 239, 316), imageBounds(shown));
        assertEquals(Color.BLACK, shown.getPixel(84, 3));
        assertNotEquals(Color.BLACK, shown.getPixel(84, 312));
        // Losing and regaining focus redraws the view, and the turn must survive that redraw.
        activity.onWindowFocusChanged(false);
        activity.onWindowFocusChanged(true);
        assertEquals(Color.BLACK, drawn(activity).getPixel(84, 3));

        // Three more presses make four quarter turns in all, which restores the original WIDE
        // layout with black on the left (y 234 lies inside 78..238).
        rotate.performClick();
        rotate.performClick();
        rotate.performClick();
        shown = drawn(activity);
        assertEquals(WIDE, imageBounds(shown));
        assertEquals(Color.BLACK, shown.getPixel(3, 234));
    }

    private static void touch(View view, int action, int x, int y) {
        // The arguments are downTime, eventTime, action, x, y and metaState, giving a single
        // pointer in the view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void drag(View view, int x, int y, int toX) {
        // A drag is one down, one move to the new x on the same row, and an up. A handle moves
        // only if the down lands on it.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, y);
        touch(view, MotionEvent.ACTION_UP, toX, y);
    }

    @Test
    public void draggingASideHandleMovesThatCropEdgeButNotPastTheOtherHandle() throws IOException {
        MainActivity activity = start(null);
        pick(activity, png(activity, "crop.png"));
        CrImView view = activity.findViewById(R.id.croppedImageView);
        // handles of the middle-half crop of the 320x160 image: left (80, 158), right (240, 158)
        drag(view, 240, 158, 200);
        // Moving the right edge from 240 to 200 shrinks the clipped bitmap to 121 wide, so the
        // clip is measured in view pixels, not in source pixels.
        assertEquals(121, view.getClippedBitmap().getWidth());

        // Dragging the left handle to 300, past the right handle at 200, leaves a crop 49 wide
        // instead of crossing over.
        drag(view, 80, 158, 300);
        assertEquals(49, view.getClippedBitmap().getWidth());
        // Side handles only move x, so the height stays at the middle half of 160, which is 80.
        assertEquals(80, view.getClippedBitmap().getHeight());
    }

    @Test
    public void asciiCopiesTheCropAndOpensTheConversionScreenOnlyWithASource() throws IOException {
        MainActivity activity = start(null);
        View ascii = activity.findViewById(R.id.toAsciiButton);
        ascii.performClick();
        // With no source loaded, the click shows a toast and starts no activity.
        assertEquals("Source image is not valid", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        pick(activity, png(activity, "convert.png"));
        ascii.performClick();
        // The copy is the middle-half crop at view scale: 240 - 80 = 160 by 80. Its first column
        // comes from the dark half and its last column from the light half.
        assertEquals(160, AppGlobals.bitmap.getWidth());
        assertEquals(80, AppGlobals.bitmap.getHeight());
        assertEquals(Color.BLACK, AppGlobals.bitmap.getPixel(0, 0));
        assertEquals(Color.WHITE, AppGlobals.bitmap.getPixel(159, 79));
        assertEquals(AsciiActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // 100x201 fits the view as 157x316 at x = 81; its right half starts at pixel 79
        pick(activity, TestImages.writeHalfDarkPng(new File(activity.getFilesDir(), "odd.png"), 100, 201));
        // 199 and 120 are the right and left handles of this image's middle-half crop. The right
        // handle is pushed past the view edge and the left one is moved to 159.
        CrImView view = activity.findViewById(R.id.croppedImageView);
        drag(view, 199, 158, 400);
        drag(view, 120, 158, 159);
        ascii.performClick();
        // The resulting copy is 78 wide and starts on the white half.
        assertEquals(78, AppGlobals.bitmap.getWidth());
        assertEquals(Color.WHITE, AppGlobals.bitmap.getPixel(0, 0));
    }

    @Test
    public void resultWithAnUnknownRequestCodeThrows() {
        ActivityResultRouter router = new ActivityResultRouter(start(null));
        // Only codes 1 (gallery) and 2 (camera) are routed, so any other code must throw a
        // RuntimeException.
        assertThrows(RuntimeException.class, () -> router.dispatch(3, Activity.RESULT_OK, null));
    }
}
