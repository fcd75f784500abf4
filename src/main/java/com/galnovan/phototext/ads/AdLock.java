/*
 * Persists an expiry time under a key in the app's private preferences, and isLocked is true once
 * the current time is past that expiry. A key that was never saved loads as 0, so a fresh lock
 * reports locked at once.
 */
package com.galnovan.phototext.ads;

import android.content.Context;

import java.util.Date;

public class AdLock {

    private Date expiry ;
    private String key ;

    public AdLock(String key,long expiryTime){

        this.key = key ;
        expiry = new Date(expiryTime);
    }

    public static AdLock load(String key,Context context){
        long expiry = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE).getLong(key,0) ;
        return new AdLock(key,expiry) ;
    }

    private void save(Context context){
        // apply writes in the background, but the in-memory expiry is already current before the
        // write lands.
        context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE).edit().putLong(key,expiry.getTime()).apply();
    }

    public void setExpiryTime(long time,Context context){
        expiry.setTime(time);
        if (context != null) {
            save(context) ;
        }
    }

    public boolean isLocked(){
        Date now = new Date(System.currentTimeMillis()) ;
        return now.after(expiry) ;
    }

    /**
     * Returns a copy so that callers cannot shift the stored expiry.
     */
    public Date getExpiry(){
        return new Date(expiry.getTime()) ;
    }

    public void lockFor(long milliseconds,Context context){
        expiry.setTime(System.currentTimeMillis()+milliseconds);
        if (context != null) {
            save(context) ;
        }
    }

    @Override
    public String toString(){
        if (isLocked()){
            return "Locked since "+expiry.toString() ;
        }
        else {
            return "Unlocked until "+expiry.toString() ;
        }
    }
}
