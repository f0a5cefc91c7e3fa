// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), an ad service that is not rebuilt here:
// it behaves as the SDK does with no ad to fill.
package com.facebook.ads;

public interface Ad {
}
