package com.calbevik.musicapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zaltelin.MzgsAds;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The search screen's ads, leaving it, and the facade's other calls, on the ad stand-ins. */
public class AdsTest extends AppTestBase {

    static WebActivity open(boolean showAds, String onStart, String defaultAd, String banner) {
        prefs().putBoolean("showAds", showAds).putString("onStart", onStart)
                .putString("defaultAd", defaultAd).putString("banner", banner).commit();
        ShadowLog.clear();
        return Robolectric.buildActivity(WebActivity.class).setup().get();
    }

    /** How many loads each network was asked for: Facebook, StartApp, AppLovin, AdMob (banner included). */
    static String loadsPerNetwork() {
        return Arrays.asList(loads("Facebook"), loads("StartApp"), loads("AppLovin"), loads("AdMob")).toString();
    }

    static ViewGroup banner(WebActivity web) {
        return web.findViewById(R.id.banner);
    }

    @Test
    public void searchScreenSetsUpTheNetworksAndShowsTheConfiguredAds() {
        // facebook has nothing loaded, so the default ad, startapp, is asked for after the preloads
        WebActivity web = open(true, "facebook", "startapp", "admob");
        assertEquals("[1, 2, 1, 2]", loadsPerNetwork());
        assertTrue(banner(web).getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, web.banner_startapp.getVisibility());

        web = open(true, "no network", "admob", "startapp");
        assertEquals("[1, 1, 1, 2]", loadsPerNetwork());
        assertEquals(0, banner(web).getChildCount());
        assertEquals(View.VISIBLE, web.banner_startapp.getVisibility());
        // the preloaded interstitial is the one asked to show
        InterstitialAd preloaded = MzgsAds.mInterstitial;
        web.ShowAdConfig("admob");
        assertSame(preloaded, MzgsAds.mInterstitial);

        // a default ad that names no network shows nothing
        open(true, "no network", "no network", "no network");
        assertEquals("[1, 1, 1, 1]", loadsPerNetwork());

        web = open(false, "admob", "admob", "admob");
        assertEquals("[0, 0, 0, 0]", loadsPerNetwork());
        assertEquals(0, banner(web).getChildCount());
        assertEquals(View.GONE, web.banner_startapp.getVisibility());
    }

    static void assertBackOpensMain(String onExit, boolean showAds, boolean showAdOnExit) {
        WebActivity web = open(true, "admob", "admob", "admob");
        Config.adOnExit = onExit;
        Config.showAds = showAds;
        Config.showAdOnExit = showAdOnExit;
        web.onBackPressed();
        assertOpened(web, MainActivity.class);
    }

    @Test
    public void backOpensMainActivityWhenNoExitAdIsReady() {
        for (String onExit : new String[]{"admob", "startapp", "facebook", "no network"}) {
            assertBackOpensMain(onExit, true, true);
        }
        assertBackOpensMain("admob", false, true);
        assertBackOpensMain("admob", true, false);

        // facebook as its own default: nothing at start, then straight on at back
        WebActivity web = open(true, "facebook", "facebook", "no network");
        assertEquals("[1, 1, 1, 1]", loadsPerNetwork());
        Config.adOnExit = "facebook";
        web.onBackPressed();
        assertOpened(web, MainActivity.class);
    }

    @Test
    public void facadesOtherCallsRunOnTheStandIns() {
        open(true, "admob", "admob", "admob");
        MzgsAds.AppLovinShowVideo();
        MzgsAds.StartAppLoadVideo();
        MzgsAds.StartAppShowSplash();
        MzgsAds.StartAppShowAds();
        MzgsAds.FacebookShowSplash();
        assertEquals("[1, 2, 1, 3]", loadsPerNetwork());
    }
}
