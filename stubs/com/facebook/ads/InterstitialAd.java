// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), an ad service that is not rebuilt here:
// it behaves as the SDK does with no ad to fill.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/** Never loaded: a load reports an error (no fill) to the listener and show shows nothing. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i("Facebook", "interstitial: no fill");
        if (listener != null) {
            listener.onError(this, new AdError(1001, "No fill"));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
