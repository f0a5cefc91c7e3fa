// Stand-in for the AppLovin SDK (com.applovin), an ad service that is not rebuilt here: it behaves as the
// SDK does with no ad to fill.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    public static void initializeSdk(Context context) {
    }
}
