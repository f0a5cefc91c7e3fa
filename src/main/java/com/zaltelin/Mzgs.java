/*
 * Base activity for the app's screens. On creation it points the inherited activity field at
 * itself. It offers static helpers that take an explicit activity, plus instance overloads that
 * pass this, for preference setup, moving to another screen, toasts, verbose logging and an
 * installed-package check.
 */
package com.zaltelin;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.pixplicity.easyprefs.library.Prefs;

/**
 * Base of the app's screens: makes each one the ad facade's activity and holds the helpers they share.
 */
public class Mzgs extends MzgsAds {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so the inherited activity field refers to the screen being
        // created.
        activity = this;
    }

    public static void PrefInit(Activity activity) {
        new Prefs.Builder()
                .setContext(activity)
                .setMode(ContextWrapper.MODE_PRIVATE)
                .setPrefsName(activity.getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();
    }

    public void PrefInit() {
        PrefInit(this);
    }

    /**
     * Opens nextActivity and finishes the current one.
     */
    public static void Go(Activity activity, Class<?> nextActivity) {
        activity.startActivity(new Intent(activity, nextActivity));
        // Finished right after the start, so pressing back in the new screen does not come back
        // here.
        activity.finish();
    }

    public void Go(Class<?> nextActivity) {
        Go(this, nextActivity);
    }

    public void Toast(String text) {
        android.widget.Toast.makeText(this, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void l(String tag, Object value) {
        // String.valueOf turns a null value into the text null instead of throwing.
        Log.v(tag, String.valueOf(value));
    }

    public static boolean isAppInstalled(Activity activity, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that is
            // turned into false.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
