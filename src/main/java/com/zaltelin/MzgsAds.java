/*
 * Wraps four ad networks (AppLovin, StartApp, AdMob and Facebook Audience Network) behind static
 * methods that all build their ads on the one shared static activity, which callers must set
 * before any init, load or show call. Each network keeps its own static ad object: an init or load
 * method creates and fetches it, a show method displays it when ready, and most show paths start a
 * new load afterwards so the next call finds an ad waiting. The OnBack methods show an
 * interstitial, move to the given activity through Mzgs.Go once the ad is hidden or closed, and
 * return a boolean. The Facebook methods swap temporary listeners with the shared fbListener,
 * which reloads after each dismissal.
 */
package com.zaltelin;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class MzgsAds extends AppCompatActivity {
    /**
     * Rewarded ad created by AppLovinInit; AppLovinShowVideo dereferences it, so AppLovinInit must
     * run first.
     */
    static AppLovinIncentivizedInterstitial myIncent;

    public static void AppLovinInit() {
        AppLovinSdk.initializeSdk(activity);
        myIncent = AppLovinIncentivizedInterstitial.create(activity);
        // Preloads with no listener so the video is fetched ahead of the first show; readiness is
        // later found by polling isAdReadyToDisplay.
        myIncent.preload(null);
    }

    public static void AppLovinShowInterstitial() {
        // When no ad is ready the call does nothing, and no load is requested here.
        if (AppLovinInterstitialAd.isAdReadyToDisplay(activity)) {
            AppLovinInterstitialAd.show(activity);
        }
    }

    public static void AppLovinShowVideo() {
        if (myIncent.isAdReadyToDisplay()) {
            myIncent.show(activity);
        }
    }

    /**
     * Created by StartAppInit; every other StartApp method dereferences it.
     */
    public static StartAppAd startAppAd;

    public static void StartAppInit(String AppID) {
        StartAppSDK.init(activity, AppID, false);
        startAppAd = new StartAppAd(activity);
        StartAppLoadAds();
    }

    public static void StartAppShowInterstitial() {
        // Ready path shows the cached ad, then queues the next load. Otherwise it loads with a
        // listener that shows the ad as soon as it arrives and then queues another load; on
        // failure nothing is shown.
        if (startAppAd.isReady()) {
            StartAppShowAds();
            StartAppLoadAds();
        } else {
            startAppAd.loadAd(new AdEventListener() {
                @Override
                public void onReceiveAd(com.startapp.android.publish.Ad ad) {
                    startAppAd.showAd();
                    StartAppLoadAds();
                }

                @Override
                public void onFailedToReceiveAd(com.startapp.android.publish.Ad ad) {

                }
            });
        }
    }

    public static void StartAppLoadAds() {
        startAppAd.loadAd();
    }

    public static void StartAppShowAds() {
        startAppAd.showAd();
    }

    public static void StartAppLoadVideo() {
        // Loads into the same startAppAd, so the next showAd displays this rewarded video rather
        // than an interstitial.
        startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);
    }

    public static void StartAppShowSplash() {
        StartAppAd.showSplash(activity, null);
    }

    public static boolean StartAppOnBack(final Class<?> nextActivity) {
        // Without a network it returns false before showing anything and before any navigation is
        // set up.
        if(!startAppAd.isNetworkAvailable())
            return false;
        // Readiness is read before showAd, and that earlier value is what gets returned.
        // Navigation to nextActivity happens only in adHidden, followed by a new load.
        boolean value = startAppAd.isReady();
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(com.startapp.android.publish.Ad ad) {
                Mzgs.Go(activity, nextActivity);
                StartAppLoadAds();
            }

            @Override
            public void adDisplayed(com.startapp.android.publish.Ad ad) {

            }

            @Override
            public void adClicked(com.startapp.android.publish.Ad ad) {

            }

            @Override
            public void adNotDisplayed(com.startapp.android.publish.Ad ad) {

            }
        });
        return value;
    }

    /**
     * The activity every network builds its ads on.
     */
    public static Activity activity;
    public static com.google.android.gms.ads.InterstitialAd mInterstitial;
    /**
     * When true, both AdmobShowBanner and loadInterstitial add the emulator as a test device to
     * their requests.
     */
    public static boolean admobTest = false;
    public static String admobBannerID = "";
    public static String admobInterstitialID = "";

    /**
     * Takes a layout resource id that must resolve to a RelativeLayout in the activity's current
     * view. The banner is appended to it and loads asynchronously.
     */
    public static void AdmobShowBanner(int relativeLayout) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(admobBannerID);
        RelativeLayout layout = activity.findViewById(relativeLayout);
        layout.addView(adView);
        AdRequest adRequest;
        if (admobTest)
            adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        else
            adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public static void AdmobShowInterstitial() {
        // Creates the interstitial on first use, so this null check is the only setup the method
        // needs.
        if (mInterstitial == null)
            newInterstitial();
        if (mInterstitial.isLoaded()) {
            mInterstitial.show();
            // A shown interstitial is used up, so a fresh object is created and loaded for the
            // next call.
            newInterstitial();
            loadInterstitial();
        } else {
            // Show as soon as loading finishes, then prepare the next one
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitial();
                    newInterstitial();
                    loadInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int i) {

                }
            });
            // The listener is attached before loadAd starts, so onAdLoaded cannot be missed.
            loadInterstitial();
        }
    }

    public static void AdmobLoadInterstitial() {
        newInterstitial();
        loadInterstitial();
    }

    public static void newInterstitial() {
        // Replaces any earlier object; its listener and any load in progress stay with the
        // discarded object.
        mInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
        mInterstitial.setAdUnitId(admobInterstitialID);
        mInterstitial.setAdListener(null);
    }

    /**
     * Loads whichever object mInterstitial holds now, so callers run newInterstitial first when
     * the current one was already shown.
     */
    public static void loadInterstitial() {
        AdRequest adRequest;
        if (admobTest)
            adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        else
            adRequest = new AdRequest.Builder().build();
        mInterstitial.loadAd(adRequest);
    }

    public static void showInterstitial() {
        if (mInterstitial.isLoaded())
            mInterstitial.show();
    }

    public static boolean AdmobOnBack(final Class<?> next_activity) {
        // Read before show, which uses the ad up.
        boolean loaded = mInterstitial.isLoaded();
        mInterstitial.show();
        // Navigation to next_activity runs only when the shown ad closes. This method creates no
        // new interstitial, so a later show needs AdmobLoadInterstitial or AdmobShowInterstitial.
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Mzgs.Go(activity, next_activity);
            }
        });
        return loaded;
    }

    public static InterstitialAd fbInterstitialAd;

    public static void FacebookInit(String placementId) {
        // Attaches fbListener before loading, so each later dismissal triggers a reload.
        fbInterstitialAd = new InterstitialAd(activity, placementId);
        fbInterstitialAd.setAdListener(fbListener);
        fbInterstitialAd.loadAd();
    }

    /**
     * Returns whether an ad was shown; reloading after it closes is left to fbListener.
     */
    public static boolean FacebookShowInterstitial() {
        if (fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
            return true;
        }
        return false;
    }

    public static void FacebookShowSplash() {
        // Swaps the listener so the next completed load shows the ad at once and then restores
        // fbListener. No load is started here, so it depends on a load already in progress or a
        // later one.
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Covers a dismissal that happens while this temporary listener is still attached.
                fbInterstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                fbInterstitialAd.show();
                fbInterstitialAd.setAdListener(fbListener);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
    }

    public static boolean FacebookOnBack(final Class<?> next_activity) {
        // When no ad is loaded it returns false and leaves the current listener untouched.
        if (fbInterstitialAd.isAdLoaded()) {
            // This listener navigates on dismissal, then puts fbListener back and reloads as it does.
            fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Mzgs.Go(activity, next_activity);
                    fbInterstitialAd.setAdListener(fbListener);
                    fbInterstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });
            fbInterstitialAd.show();
            return true;
        }
        return false;
    }

    /**
     * Default Facebook listener: it reloads after every dismissal so FacebookShowInterstitial
     * finds a fresh ad, and only logs load results and errors at verbose level.
     */
    static InterstitialAdListener fbListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            fbInterstitialAd.loadAd();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Log.v("Facebook_ad_error", "yes");
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Log.v("Facebook_ad_loaded", "yes");
        }

        @Override
        public void onAdClicked(Ad ad) {

        }
    };
}
