/*
 * Displays a photo rendered as ASCII art and drives how it is created, shared, saved and
 * configured. When the window gains focus and AppGlobals.photoStore holds no ASCII image,
 * startAsciify builds a task through AsciifyTaskFactory and shows a progress dialog. The task
 * calls onResult, which closes the dialog and passes the result to handleAsciifyResult after a
 * short delay. The rendered image, its text grid and the per-character colours live in AppGlobals,
 * which the task and other screens share. New parameters from the parameters screen clear the
 * stored image, so the next focus gain renders again.
 */
package com.galnovan.phototext.asciiactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.TransactionTooLargeException;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.phototext.pokopow.R;
import com.galnovan.onionlib.dialogs.AppAlertDialogs;
import com.galnovan.onionlib.dialogs.AppDialog;
import com.galnovan.onionlib.dialogs.AppProgressDialogs;
import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.aboutactivity.AboutActivity;
import com.galnovan.phototext.analytics.AnalyticsTracker;
import com.galnovan.phototext.analytics.EventType;
import com.galnovan.phototext.imageproc.asciiart.AlgorithmHelper;
import com.galnovan.phototext.parametersactivity.AsciifyParameters;
import com.galnovan.phototext.parametersactivity.ParametersActivity;
import com.galnovan.phototext.permissions.PermissionHelper;
import com.galnovan.phototext.output.AsciiResult;
import com.galnovan.phototext.output.FileSaver;
import com.galnovan.phototext.ui.ZoomableImageView;

public class AsciiActivity extends Activity implements ResultListener {

    /**
     * Set by startAsciify and cleared only in handleAsciifyResult, so it stays true through the
     * 200 ms delay after onResult. If focus returns in that gap, photoStore is still null, but
     * this guard stops a second task from starting.
     */
    private boolean asciifyRunning = false;

    /**
     * Dialog shown while ASCII creation task is running
     */
    private AppDialog waitDialog = null;
    /**
     * Loaded from preferences in onCreate and replaced by the parameters screen's result. It is
     * written back to preferences only after a successful render.
     */
    private AsciifyParameters parameters;

    /**
     * On failure the parameters are reloaded from preferences, which drops any unsaved ones from
     * the parameters screen, and the OK button reopens that screen. On success the previous stored
     * image is released before it is replaced. getBitmap and getAsciiText do not throw here,
     * because AsciifyTask.onTaskFinished builds a SUCCESS result only after checking that both are
     * non-null.
     */
    private void handleAsciifyResult(AsciifyResult asciifyResult) {

        boolean success = asciifyResult.getStatus() == AsciifyResult.CompletionStatus.SUCCESS;

        if (!success) {
            AnalyticsTracker.getInstance().trackEvent(AlgorithmHelper.failureResultFor(asciifyResult.renderMode));
            parameters = AsciifyParameters.fromPreferences(this);

            AppAlertDialogs.makeAlertBuilder(this)
                    .setMessage(asciifyResult.getStatus().getMessage())
                    .setPositiveButton("OK", this::openParametersScreen)
                    .create()
                    .show();

        } else {
            AnalyticsTracker.getInstance().trackEvent(EventType.ASCIIFY_COMPLETED);
            AsciiResult.release(AppGlobals.photoStore);
            AppGlobals.photoStore = new AsciiResult(
                    asciifyResult.getBitmap(),
                    AsciiResult.ImageType.ASCII_IMAGE);

            AppGlobals.asciiArt = asciifyResult.getAsciiText();
            AppGlobals.indices = asciifyResult.getColours();

            AppGlobals.photoStore.saveToTempFile(getApplicationContext());

            showBitmap(AppGlobals.photoStore.bitmap);
            saveParameters();
        }

        // Both branches end here, releasing the running guard and the orientation lock that
        // startAsciify set.
        asciifyRunning = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    final void deliverResult(AsciifyResult asciifyResult) {
        handleAsciifyResult(asciifyResult);
    }

    /**
     * True when nothing is stored or the stored image is not ASCII output, for example after
     * onActivityResult or onBackPressed has cleared it.
     */
    private boolean needsAsciify() {
        return
                AppGlobals.photoStore == null ||
                        AppGlobals.photoStore.getType() != AsciiResult.ImageType.ASCII_IMAGE;
    }

    /**
     * Any exception while dismissing is swallowed and only reported to analytics. The field is
     * nulled only when dismissal does not throw.
     */
    private void dismissWaitDialog() {
        try
        {
            if(null != waitDialog )
            {
                if( waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                waitDialog = null;
            }
        }
        catch (final Exception e)
        {
            AnalyticsTracker.getInstance().trackMessage(
                    "closing wait dialog, ignored " + e.getClass().getSimpleName() + ":" + e.getMessage());
        }
    }

    public void showBitmap(Bitmap bitmap) {

        // A null or recycled bitmap is not passed to the view; a toast is shown instead.
        if (bitmap == null || bitmap.isRecycled()) {
            AppGlobals.showToast("No image!");
            return;
        }

        ZoomableImageView imageView = findViewById(R.id.asciiBitmapView);
        imageView.setImage(bitmap);
    }

    @Override
    public void onResult(AsciifyResult result) {

        dismissWaitDialog();
        // deliver the result slightly later instead of straight away
        final Handler handler = new Handler();
        handler.postDelayed( () -> deliverResult(result), 200 );

    }

    /**
     * The reason text is used only in the debug log.
     */
    void startAsciify(final String reason) {

        if (asciifyRunning) {
            AppGlobals.logDebug("asciify task already running");
            return;
        }

        asciifyRunning = true;

        // Orientation stays locked until handleAsciifyResult switches it back to the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        AppGlobals.logDebug("asciifying with reason " + reason);

        final AsciifyTask asciifyTask = AsciifyTaskFactory.create(getApplicationContext(), this, parameters);

        // The dialog's Abort button calls the task's abort, which only sets the aborted flag and
        // the progress message; the worker decides when to stop.
        waitDialog = AppProgressDialogs
                .forTask(this, asciifyTask)
                .setNegativeButton("Abort", asciifyTask::abort)
                .setDimRange(1.0f, 0.0f)
                .create();

        // execute runs onPreExecute synchronously on this thread, so AppGlobals.photoStore is
        // already cleared when the dialog appears.
        asciifyTask.execute();

        waitDialog.show();
    }

    public void saveParameters() {
        parameters.saveToPreferences(getApplicationContext());
    }

    /**
     * Locks the orientation. Any return unlocks it in onActivityResult.
     */
    void openParametersScreen() {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        Intent intent = new Intent(getApplicationContext(), ParametersActivity.class);

        intent.putExtra(ParametersActivity.parametersExtraKey, parameters);
        // This request code must match the one checked in onActivityResult.
        final int parametersReturn = 123;
        startActivityForResult(intent, parametersReturn);

    }

    void saveToDevice() {

        if (!PermissionHelper.hasStoragePermission(getApplicationContext())) {
            // Request code 4 makes onRequestPermissionsResult open the save dialog once permission
            // is granted. shareAscii uses 3 for the share path.
            PermissionHelper.requestStoragePermission(4, this);
        } else {
            new SaveImageDialog(this)
                    .showSaveDialog();
        }

    }

    void shareAscii() {

        if (!PermissionHelper.hasStoragePermission(getApplicationContext())) {
            PermissionHelper.requestStoragePermission(3, this);
        } else {
            new ShareController(this)
                    .show();
        }

    }

    /**
     * Any return from the parameters screen unlocks the orientation; only a RESULT_OK return is
     * handled further. Other results leave the parameters and the stored image untouched.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        AppGlobals.logDebug("onActivityResult");

        final int parametersReturn = 123;
        if (requestCode == parametersReturn) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            // On RESULT_OK the returned intent and its extras must be non-null, or the next line
            // throws a NullPointerException.
            if (RESULT_OK == resultCode) {
                Object obj = data.getExtras().get(ParametersActivity.parametersExtraKey);
                if (obj != null) {
                    this.parameters = (AsciifyParameters) obj;

                    // Dropping the stored image makes needsAsciify true, so the render with the
                    // new parameters starts on the next focus gain.
                    if (null != AppGlobals.photoStore) {
                        AppGlobals.photoStore.recycleBitmap();
                        AppGlobals.photoStore = null;
                    }

                } else {
                    AppGlobals.showToast("null return parameters");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Frees the bitmap and clears the shared globals before leaving. The default back handling
        // is not called; finish() ends the activity directly.
        if (AppGlobals.photoStore != null) {
            AppGlobals.photoStore.recycleBitmap();
        }

        AppGlobals.photoStore = null;
        AppGlobals.asciiArt = null;

        System.gc();

        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        a.a.a.a.c.a(this, new com.a.a.a_2());

        AnalyticsTracker.getInstance().trackScreen(this);

        // init runs again on every focus gain in onWindowFocusChanged.
        AppGlobals.init(this);

        setContentView(R.layout.layout_asciiview);

        AppGlobals.adManager.attachBanner(findViewById(R.id.adView));

        this.parameters = AsciifyParameters.fromPreferences(getApplicationContext());

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setActionBar(myToolbar);

        getActionBar().setDisplayHomeAsUpEnabled(false);

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_layout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menuItemPreferences:
                openParametersScreen();
                break;

            case R.id.menuItemShare:
                shareAscii();
                break;

            case R.id.menuItemSaveLocal:
                saveToDevice();
                break;

            case R.id.copyAsText:
                // A null AppGlobals.asciiArt throws inside the try, so it ends in the failure
                // toast rather than a crash.
                try {
                    FileSaver.copyToClipboard(
                            getApplicationContext(),
                            AppGlobals.asciiArt.toString());

                    AppGlobals.showToast("copied text to clipboard." + " Now paste it in another application!");
                } catch (final Exception e) {
                    AppGlobals.showToast("could not copy to clipboard. Sorry :(");
                    AnalyticsTracker.getInstance().trackEvent(EventType.EXCEPTION_COPYING_TEXT_TO_CLIPBOARD);
                }

                break;

            case R.id.aboutMenu:
                AboutActivity.start(this);
                break;

            // Unknown items show a toast and fall back to the framework's handling, whose value is
            // returned.
            default:
                AppGlobals.showToast("unhandled switch/case on item " + item.toString());
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        AppGlobals.pauseAds();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {

        // Request codes 3 and 4 come from shareAscii and saveToDevice, so a grant replays the
        // action the user asked for.
        if (PermissionHelper.isGranted(grantResults)) {

            if (requestCode == 3) {
                try {
                    new ShareController(this)
                            .show();
                } catch (final Exception e) {
                    // Only TransactionTooLargeException gets a message. Any other exception from
                    // the share controller is caught and nothing is shown.
                    if (e instanceof TransactionTooLargeException) {
                        AppAlertDialogs.makeAlertBuilder(this)
                                .setMessage("Unfortunately Android cannot share this ASCII art because it is too large." +
                                        "Please try with a smaller output size or save to device and open the file with other app.")
                                .create()
                                .show();

                        AnalyticsTracker.getInstance().trackMessage("caught TransactionTooLargeException");
                    }
                }
            } else if (requestCode == 4) {
                new SaveImageDialog(this)
                        .showSaveDialog();
            }
        } else {
            AppGlobals.showToast("Can't do it without permission :(");

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppGlobals.resumeAds();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus gain, including returns from the parameters screen and from dialogs.
        // It renders when needsAsciify says so, and otherwise redisplays the stored ASCII image.
        if (hasFocus) {

            AnalyticsTracker.getInstance().trackScreen(this);

            AppGlobals.init(this);

            AppGlobals.adManager.attachBanner(findViewById(R.id.adView));

            if (needsAsciify()) {
                startAsciify("window focus changed");
            } else {
                showBitmap(AppGlobals.photoStore.bitmap);
            }
        }
    }


}
