// Stand-in for the AppLovin SDK (com.applovin), an ad service that is not rebuilt here: it behaves as the
// SDK does with no ad to fill.
package com.applovin.adview;

import android.content.Context;

public class AppLovinInterstitialAd {
    public static boolean isAdReadyToDisplay(Context context) {
        return false;
    }

    public static void show(Context context) {
    }
}
