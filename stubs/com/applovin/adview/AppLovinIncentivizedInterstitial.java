// Stand-in for the AppLovin SDK (com.applovin), an ad service that is not rebuilt here: it behaves as the
// SDK does with no ad to fill.
package com.applovin.adview;

import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinAdLoadListener;

/** Never ready: a preload reports failure (no fill) to its listener. */
public class AppLovinIncentivizedInterstitial {
    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(AppLovinAdLoadListener listener) {
        Log.i("AppLovin", "rewarded video: no fill");
        if (listener != null) {
            listener.failedToReceiveAd(204);
        }
    }

    public boolean isAdReadyToDisplay() {
        return false;
    }

    public void show(Context context) {
    }
}
