/*
 * Shows or hides one banner according to an AdLock loaded under a fixed key, and the banner loads
 * only while the lock reports isLocked, that is once its expiry has passed. A fixed numeric code
 * toggles this, either hiding ads for a given time or clearing the expiry so that ads return.
 */
package com.galnovan.phototext.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdManager {

    private Context context = null ;
    private AdLock lock ;
    private AdView adView;

    public AdManager(Context context){
        this.context = context ;
        lock = AdLock.load("aikalukko",context) ;
    }

    public void setContext(Context context){
        this.context = context;
    }

    public void attachBanner(View adView){
        if (adView instanceof AdView){
            this.adView = (AdView)adView ;
        }
        else{
            throw new RuntimeException("expected AdView") ;
        }
        if (isAdAllowed()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            this.adView.loadAd(adRequest);
        }
        else {
            adView.setVisibility(View.GONE);
        }
    }

    public boolean isAdAllowed(){
        return lock.isLocked() ;
    }

    /**
     * When ads are showing, the expiry moves dur ms ahead and a reattach is posted for dur + 10
     * ms, by which time the expiry has passed and the banner loads again. When ads are hidden, the
     * expiry drops to 0 so that the next attach shows them. In both cases the dialog reports the
     * expiry as it then stands, and attachBanner must already have been given an AdView, since the
     * reattach reuses it.
     */
    public boolean handleUnlockCode(int code,long dur){

        boolean handled = false;
        if (code == 56131) {
            if (lock.isLocked()) {
                lock.lockFor(dur,context);
                // Handler() binds to the calling thread's looper, so this must run on a thread
                // that has one, such as the main thread.
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        attachBanner(adView);
                    }
                };
                handler.postDelayed(r, dur+10);
            } else {
                lock.setExpiryTime(0,context);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setNeutralButton("OK", null);
            builder.setMessage("Banner ads disabled until " + lock.getExpiry());
            builder.show();
            handled = true;
        }
        return handled;
    }

    /**
     * The lock's state as text, e.g. "Unlocked until ...".
     */
    public String getStatus(){
        return lock.toString() ;
    }

    public void pauseBanner(){
        if (adView != null){
            adView.pause();
        }
    }

    public void resumeBanner(){
        if (adView != null){
            adView.resume();
        }
    }
}
