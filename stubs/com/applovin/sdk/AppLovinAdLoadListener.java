// Stand-in for the AppLovin SDK (com.applovin), an ad service that is not rebuilt here: it behaves as the
// SDK does with no ad to fill.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void failedToReceiveAd(int errorCode);
}
