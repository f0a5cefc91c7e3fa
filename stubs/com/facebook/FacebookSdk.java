// Stand-in for the Facebook SDK (com.facebook), a sign-in and analytics service that is not rebuilt here.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
