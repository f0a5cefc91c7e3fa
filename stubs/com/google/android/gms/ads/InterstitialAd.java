// Stand-in for the AdMob SDK (com.google.android.gms.ads), an ad service that is not rebuilt here: it
// behaves as the SDK does with no ad to fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** Never loaded: a load reports failure (no fill) to the listener and show shows nothing. */
public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void loadAd(AdRequest request) {
        Log.i("AdMob", "interstitial: no fill");
        if (listener != null) {
            listener.onAdFailedToLoad(3);
        }
    }
}
