/*
 * Shows the about screen with the app version, a button that opens an email draft and a button
 * that opens the app's store page. onCreate installs the crash handler, records the screen and
 * runs AppGlobals.init before attaching the banner, since the ad manager is created there. The
 * layout must also be set before any view lookup. Pause and resume are passed on to the ad
 * manager.
 */
package com.galnovan.phototext.aboutactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.phototext.pokopow.R;
import com.galnovan.phototext.AppGlobals;
import com.galnovan.phototext.analytics.AnalyticsTracker;
import com.galnovan.phototext.crash.CrashHandler;

public class AboutActivity extends Activity {

    public static void start(Context context){
        Intent intent = new Intent(context.getApplicationContext(),AboutActivity.class);
        context.startActivity(intent) ;
    }

    private void setupViews(){
        Button button = findViewById(R.id.about_email_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });
        button = findViewById(R.id.about_rate_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStore();
            }
        });
        TextView tv = findViewById(R.id.versionTextView) ;
        // If the package info lookup fails, the version line is hidden rather than left blank.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tv.setText(String.format("version : %s",versionName));
        } catch (Exception e) {
            tv.setVisibility(View.GONE);
        }
    }

    private void sendEmail(){
        Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
        intent.setData(Uri.parse("mailto:apps@mail.example")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL,"apps@mail.example");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Photo Text");
        // resolveActivity returns null when no app handles a mailto address, and the user then
        // gets a toast instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
        else{
            AppGlobals.showToast("could not send email");
        }
    }

    private void openStore(){
        // The market scheme opens the store app; if no app handles it, startActivity throws and
        // the web store page is opened instead.
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
            // NO_HISTORY keeps the store screen off the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(intent);
        }
        catch(Exception e){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }

        @Override
    protected void onCreate( Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        AnalyticsTracker.getInstance().trackScreen(this);
        AppGlobals.init(this);
        setContentView(R.layout.layout_aboutactivity);
        AppGlobals.adManager.attachBanner(findViewById(R.id.adView));
        setupViews() ;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner is paused while this screen is not in the foreground.
        AppGlobals.pauseAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppGlobals.resumeAds();
    }


}
