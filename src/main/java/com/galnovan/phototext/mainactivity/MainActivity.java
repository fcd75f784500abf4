/*
 * Main screen where the user picks a photo, takes one with the camera or receives a shared image,
 * then crops it in CrImView and starts the ASCII conversion. Loaded images arrive asynchronously
 * through ImageLoadTask callbacks that store them in the source field; updateSourceView pushes
 * source into the canvas only when it has a size, and the canvas size callback calls refreshSource
 * to retry. Activity results are dispatched through ActivityResultRouter, which sets photoUri and
 * calls loadPendingImage.
 */
package com.galnovan.phototext.mainactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.phototext.pokopow.R;
import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.aboutactivity.AboutActivity;
import com.galnovan.phototext.analytics.AnalyticsTracker;
import com.galnovan.phototext.analytics.EventType;
import com.galnovan.phototext.asciiactivity.AsciiActivity;
import com.galnovan.phototext.output.AsciiResult;
import com.galnovan.phototext.output.FileSaver;
import com.galnovan.phototext.parametersactivity.AsciifyParameters;
import com.galnovan.phototext.permissions.PermissionHelper;

import java.io.File;

public class MainActivity extends Activity {

    /**
     * Set by startCamera to the capture file or by the gallery handler to the picked Uri;
     * loadPendingImage reads it.
     */
    Uri photoUri = null;
    boolean hasCamera = false;

    // helper to detect incoming image Uri from share intent
    private SharedImageHandler sharedHandler = null;

    // wrapper for the loaded image
    private ImageSource source = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        a.a.a.a.c.a(this, new com.a.a.a_2());

        // setup stats for this screen
        AnalyticsTracker.getInstance().trackScreen(this);

        AppGlobals.init(this);

        setContentView(R.layout.activity_main);

        // May be null when nothing was persisted; the canvas receives it later in onResume or on
        // focus.
        source = ImageSource.restoreFromPreferences(getApplicationContext());

        sharedHandler = new SharedImageHandler(getApplicationContext());

        hasCamera = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);

        initAds();

        initViews();

        // Only records a shared Uri; the image itself is loaded in onWindowFocusChanged.
        handleIncomingIntent();
    }

    private void initAds() {
        View adView = findViewById(R.id.adView);
        AppGlobals.adManager.attachBanner(
            adView);
    }

    private void initViews() {
        setTitle("Select source");
        findViewById(R.id.selectPhotoButton).setOnClickListener(SelectPhotoClickListener.create(this));
        findViewById(R.id.cameraButton).setOnClickListener(CameraClickListener.create(this));
        findViewById(R.id.toAsciiButton).setOnClickListener(AsciifyClickListener.create(this));
        findViewById(R.id.rotateButton).setOnClickListener(RotateClickListener.create(this));

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setActionBar(myToolbar);

        CrImView canvas = findViewById(R.id.croppedImageView);
        canvas.setOnSizeChangedCallback(SourceChangedListener.create(this));

    }

    private void handleIncomingIntent() {
        // check if we were called as an image share handler
        sharedHandler.handleShareIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppGlobals.resumeAds();
        // At this point the canvas may have no size yet, so this can only toggle visibility; the
        // size callback redraws later.
        updateSourceView(source);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Losing focus does nothing; the rest repeats on every focus gain.
        if ( !hasFocus ) {
            return;
        }

        // setup stats for this screen
        AnalyticsTracker.getInstance().trackScreen(this);

        AppGlobals.init(this);

        View adView = findViewById(R.id.adView);
        AppGlobals.adManager.attachBanner(
            adView);

        // A shared image replaces the current source: the old one is released, the new one loads
        // asynchronously and SourceStoreListener stores it without redrawing.
        if ( sharedHandler.hasSharedImage() ) {
            ImageSource.release(source);
            ImageLoadTask.create(getApplicationContext())
                .setCallback(SourceStoreListener.create(this))
                .execute(sharedHandler.getSharedImageUri());
            // Cleared right away so the next focus gain does not load the same share again.
            sharedHandler.clearSharedImage();
        } else if (source == null) {
            // Without a share or a source, the persisted source is reloaded; a held source keeps
            // its rotation.
            source = ImageSource.restoreFromPreferences(getApplicationContext());
        }

        updateSourceView(source);
    }

    @Override
    protected void onPause() {
        super.onPause();

        AppGlobals.pauseAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AsciiResult.release(AppGlobals.photoStore);

        if (source != null) {
            source.clearPersistedUri();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // Items are matched by the titles populateMenu adds; the reset branch leaves handled
        // false.
        if ("About Photo Text".equalsIgnoreCase(item.toString())) {
            AboutActivity.start(this);
            handled = true;
        } else if ("Load default settings".equalsIgnoreCase(item.toString())) {
            resetSettings();
        } else {
            AppGlobals.showToast("unhandled menu item " + item.toString());
        }

        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        populateMenu(menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        if (PermissionHelper.isGranted(grantResults)) {

            // 28 is the code startCamera uses when it asks for permission, so a grant retries the
            // camera.
            if(code == 28) {
                startCamera();
            } else if(code == 27) {
                AppGlobals.showToast("Cheers, buddy :)");
            }

        } else {
            if(code == 28) {
                AppGlobals.showToast("Permission is needed to use the camera :(");
            } else {
                AppGlobals.showToast("...but why not? :(");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves normally only when a result bitmap is held; otherwise the task moves to the
        // background.
        if (AppGlobals.photoStore != null && AppGlobals.photoStore.bitmap != null) {
            super.onBackPressed();
        } else {
            moveTaskToBack(true);
        }
    }

    private void resetSettings() {
        AsciifyParameters.defaults().saveToPreferences(getApplicationContext());
        AppGlobals.releaseResources();
    }

    /**
     * Run by SourceChangedListener whenever the canvas size changes.
     */
    final void refreshSource() {
        updateSourceView(source);
    }

    private void loadImage(Uri uri) {
        // The current source is released before the new load; SourceRefreshListener assigns and
        // shows the result, or null on failure.
        ImageSource.release(source);
        ImageLoadTask.create(getApplicationContext())
            .setCallback(SourceRefreshListener.create(this))
            .execute(uri);
    }

    private void populateMenu(Menu menu) {
        if (menu == null) {
            return;
        }

        // Clearing first keeps repeated calls from adding the items twice.
        menu.clear();
        menu.add("About Photo Text");

        menu.add("Load default settings");
    }

    /**
     * Expects source to be non-null.
     */
    void rotateImage(View view) {
        source.rotate();
        updateSourceView(source);
    }

    private void updateSourceView(ImageSource image) {
        CrImView canvas = findViewById(R.id.croppedImageView);

        // setSourceImage scales to the view size, so it is skipped until the canvas has been laid
        // out.
        if ( image != null && canvas.hasSize() ) {
            canvas.setSourceImage(image);
        }

        // Visibility follows whether the canvas really holds a bitmap, not whether a source
        // exists.
        setCropVisible(canvas.hasBitmap());
    }

    private void setCropVisible( Boolean isVisible ) {
        // Showing the crop also shows the selection layout; hiding it leaves the selection layout
        // as it was.
        if ( isVisible ) {
            findViewById(R.id.imageCropLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.imageSourceSelectionLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.instructionsCard).setVisibility(View.GONE);
        } else {
            findViewById(R.id.instructionsCard).setVisibility(View.VISIBLE);
            findViewById(R.id.imageCropLayout).setVisibility(View.GONE);
        }
    }

    void onAsciifyClicked(View view) {
        startAsciify();
    }

    void onCameraClicked(View view) {
        startCamera();
    }

    final void onPickClicked(View view) {
        pickImage();
    }

    // stores a loaded image and shows it
    void assignSource(ImageSource input) {
        source = input;
        updateSourceView(source);
    }

    // stores a loaded image without refreshing the view
    void storeSource(ImageSource loadingImage) {
        source = loadingImage;
    }

    void startCamera() {
        // 28: camera permission request code
        if (!PermissionHelper.hasStoragePermission(getApplicationContext())) {
            PermissionHelper.requestStoragePermission(
                28, this);
            return;
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // No activity can handle the capture intent on this device.
        if (cameraIntent.resolveActivity(getPackageManager()) == null) {
            AppGlobals.showToast("Could not start camera");
            return;
        }

        File imageFile = FileSaver.getPublicFile(Environment.DIRECTORY_PICTURES, ".jpg");

        if ( imageFile == null ) {
            AppGlobals.showToast("Could not create file for camera");
            return;
        }

        // Stored so that after request code 2 returns, loadPendingImage can load the file the
        // camera wrote.
        photoUri = Uri.fromFile(imageFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        // request code 2: camera capture
        startActivityForResult(cameraIntent, 2);
    }

    /**
     * The picked content Uri comes back with request code 1 and is read by the gallery handler.
     */
    void pickImage() {
        Intent photoPickerIntent = new Intent();

        // set a filter for the content provider to use
        photoPickerIntent.setType("image/*");

        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        // request code 1: gallery pick
        startActivityForResult(photoPickerIntent, 1);

    }

    void startAsciify() {
        CrImView canvas = findViewById(R.id.croppedImageView);

        // Without a displayed bitmap there is nothing to crop, so the crop area is hidden again.
        if ( !canvas.hasBitmap() ) {
            AppGlobals.showToast("Source image is not valid");
            AnalyticsTracker.getInstance().trackEvent(EventType.START_ASCIIFY_FAILED_INVALID_SOURCE);
            setCropVisible(false);
            return;
        }

        // The crop is taken before recycleBitmap, because getClippedBitmap reads the displayed
        // bitmap.
        AppGlobals.bitmap = canvas.getClippedBitmap();

        canvas.recycleBitmap();

        // The previous result and ASCII text are dropped before the new conversion screen opens.
        AsciiResult.release(AppGlobals.photoStore);

        AppGlobals.asciiArt = null;

        System.gc();

        startActivity(new Intent(getApplicationContext(), AsciiActivity.class));
    }

    void loadPendingImage() {
        // With no pending Uri, shared resources are released instead of loading.
        if ( photoUri == null ) {
            AppGlobals.releaseResources();
            return;
        }

        loadImage(photoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // A new router is built for each result; an unknown request code makes dispatch throw.
        ActivityResultRouter router = new ActivityResultRouter(this);
        router.dispatch(requestCode, resultCode, imageReturnedIntent);
    }

}
