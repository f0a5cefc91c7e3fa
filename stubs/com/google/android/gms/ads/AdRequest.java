// Stand-in for the AdMob SDK (com.google.android.gms.ads), an ad service that is not rebuilt here: it
// behaves as the SDK does with no ad to fill.
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
