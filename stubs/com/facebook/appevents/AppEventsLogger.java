// Stand-in for the Facebook SDK (com.facebook), a sign-in and analytics service that is not rebuilt here.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    public static void activateApp(Application application) {
    }
}
