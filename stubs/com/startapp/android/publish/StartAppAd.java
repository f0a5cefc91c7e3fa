// Stand-in for the StartApp SDK (com.startapp.android.publish), an ad service that is not rebuilt here: it
// behaves as the SDK does with no ad to fill.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

/** Never ready: a load reports failure to its listener and a show displays nothing. */
public class StartAppAd extends Ad {
    public enum AdMode { REWARDED_VIDEO }

    private final Context context;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState) {
    }

    public boolean isReady() {
        return false;
    }

    public void loadAd() {
        loadAd((AdEventListener) null);
    }

    public void loadAd(AdMode mode) {
        loadAd((AdEventListener) null);
    }

    public void loadAd(AdEventListener listener) {
        Log.i("StartApp", "no fill");
        if (listener != null) {
            listener.onFailedToReceiveAd(this);
        }
    }

    public void showAd() {
    }

    public void showAd(AdDisplayListener listener) {
        listener.adNotDisplayed(this);
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
