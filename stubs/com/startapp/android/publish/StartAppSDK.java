// Stand-in for the StartApp SDK (com.startapp.android.publish), an ad service that is not rebuilt here: it
// behaves as the SDK does with no ad to fill.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
