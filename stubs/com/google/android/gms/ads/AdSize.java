// Stand-in for the AdMob SDK (com.google.android.gms.ads), an ad service that is not rebuilt here: it
// behaves as the SDK does with no ad to fill.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
