// Stand-in for the AdMob SDK (com.google.android.gms.ads), an ad service that is not rebuilt here: it
// behaves as the SDK does with no ad to fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/** An empty banner view. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        Log.i("AdMob", "banner: no fill");
    }
}
