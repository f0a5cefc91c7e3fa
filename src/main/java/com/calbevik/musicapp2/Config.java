/*
 * Holds app-wide ad and promotion settings as static fields that other activities read directly.
 * init saves the activity, loads stored values through SetInitPref, and starts an asynchronous
 * request whose successful body goes to SetJsonData. SetJsonData picks the object for this app's
 * package and reads each setting through the getAdsKey and getPromoteKey helpers. Those helpers
 * also save every value to preferences under its JSON key, so the next launch starts from the last
 * fetched values.
 */
package com.calbevik.musicapp2;

import android.app.Activity;
import android.util.Log;

import com.github.kittinunf.fuel.Fuel;
import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Handler;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.zaltelin.Mzgs;
import com.pixplicity.easyprefs.library.Prefs;

import org.json.JSONException;
import org.json.JSONObject;

public class Config {
    /**
     * Ad unit identifiers; nothing in this class reads or changes them.
     */
    public static String admobBanner = "YOUR_ADMOB_BANNER_ID";
    public static String admobInterstitial = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static String startappID = "YOUR_STARTAPP_ID";
    public static String facebookPlacementId = "YOUR_FACEBOOK_PLACEMENT_ID";

    /**
     * Read by SplashActivity: when false, the splash wait drops to zero.
     */
    public static boolean showSplash = true;
    public static boolean showAds = true;
    public static boolean downloadWorking = true;
    private static boolean debug = false;
    private static void setDebug(){
    }

//Prefarance ------------------------------------------------------------
    public static String adOnStart = "admob";
    /**
     * These initial values only hold until SetInitPref runs, after which the preference defaults
     * there take over; adOnExit's default there differs from this one.
     */
    public static String defaultAd = "admob";
    public static String banner = "admob";
    public static String adOnExit = "admob";
    public static String adDownload3 = "admob";
    public static String adDownload6 = "startapp";

    public static boolean showAdOnExit = true;
    public static boolean showAdOnStart = true;

    public static String appPackage = "";
    public static String appurl = "";
    public static String dialog_title = "";
    public static String dialog_confirm = "";
    public static String dialog_content = "";
    public static boolean showInMainActivity = false;
    public static boolean showInWebActivity = false;
    public static boolean showRate = true;
    /**
     * Sets how often the download dialog appears: MainActivity shows it when its launch counter is
     * a multiple of this value.
     */
    public static int launchTimes = 0;
//Prefarance ------------------------------------------------------------

    public static Activity activity ;
    /**
     * Must run before anything reads activity, since SetInitPref and SetJsonData call its
     * getPackageName. It returns before the request finishes, so callers first see the stored
     * values and only later, on success, the fetched ones.
     */
    public static void init(Activity activity){
        Config.activity = activity;
        Mzgs.PrefInit(activity);

        SetInitPref();
        // On failure nothing changes, so the stored preference values stay in effect.
        Fuel.get("http://203.0.113.10/music.html").responseString(new Handler<String>() {
            @Override
            public void failure(Request request, Response response, FuelError fuelError) {

            }
            @Override
            public void success(Request request, Response response, String data) {

                if (debug){
                }
                SetJsonData(data);
                setDebug();
            }
        });
        setDebug();
    }
    /**
     * The settings object for this app's package, set by SetJsonData before any getter runs; the
     * getters dereference it, so they depend on that order.
     */
    static JSONObject appJsonObject;
    /**
     * Reads each setting from preferences using the same keys the JSON getters save under, for
     * example onStart for adOnStart, so values fetched on an earlier run come back here.
     */
    static void  SetInitPref(){
        showAds = Prefs.getBoolean("showAds" , true);
        showAdOnExit = Prefs.getBoolean("showAdOnExit" , true);
        showAdOnStart = Prefs.getBoolean("showAdOnStart" , true);

        defaultAd = Prefs.getString("defaultAd", "admob");
        adOnStart = Prefs.getString("onStart", "admob");
        banner = Prefs.getString("banner", "admob");
        adOnExit = Prefs.getString("onExit", "startapp");
        adDownload3 = Prefs.getString("download3", "admob");
        adDownload6 = Prefs.getString("download6", "startapp");
        showInMainActivity = Prefs.getBoolean("showInMainActivity" , false);
        showInWebActivity = Prefs.getBoolean("showInWebActivity" , false);
        showRate = Prefs.getBoolean("showRate" , true);
        // The default store link is built from this app's own package name.
        appurl = Prefs.getString("appurl" , "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        dialog_title = Prefs.getString("dialog_title" , "Get this app");
        dialog_content = Prefs.getString("dialog_content" , "Download this new app");
        dialog_confirm = Prefs.getString("dialog_confirm" , "Yes, Download it!");
        launchTimes = Prefs.getInt("launchTimes" , 1);
        // Takes everything after the first ?id=, so a URL ending in ?id=com.example.app gives
        // com.example.app. Without ?id=, indexOf returns -1, and the +4 then skips just the first
        // three characters.
        appPackage = appurl.substring(appurl.indexOf("?id=") + 4);
    }
    /**
     * Expects a top-level apps object keyed by package name, each entry holding ads and promote
     * objects.
     */
    static void SetJsonData(String json){

        try {
            JSONObject jo = new JSONObject(json);

            JSONObject obj_apps = jo.getJSONObject("apps");
            // Throws if this package has no entry, in which case none of the fields below change.
            JSONObject obj_pack = obj_apps.getJSONObject(activity.getPackageName());

            appJsonObject = obj_pack;

            // Ads
            banner = getAdsKey("banner");
            adOnStart = getAdsKey("onStart");
            adOnExit = getAdsKey("onExit");
            defaultAd = getAdsKey("defaultAd");
            showAds = getAdsKeyBoolean("showAds");
            showAdOnExit = getAdsKeyBoolean("showAdOnExit");
            showAdOnStart = getAdsKeyBoolean("showAdOnStart");
            adDownload3 = getAdsKey("download3");
            adDownload6 = getAdsKey("download6");
            // End Ads

            // Promote
            showInMainActivity = getPromoteKeyBoolean("showInMainActivity");
            showInWebActivity = getPromoteKeyBoolean("showInWebActivity");
            showRate = getPromoteKeyBoolean("showRate");
            launchTimes = getPromoteKeyInt("launchTimes");

            appurl = getPromoteKey("appurl");
            dialog_title = getPromoteKey("dialog_title");
            dialog_content = getPromoteKey("dialog_content");
            dialog_confirm = getPromoteKey("dialog_confirm");
            // Same derivation as in SetInitPref, rerun because appurl may have just changed.
            appPackage = appurl.substring(appurl.indexOf("?id=") + 4);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each overload persists a single value; the getters call them so fetched settings outlive the
     * process.
     */
    public static void Set(String key, int value) {
        Prefs.putInt(key, value);
    }
    public static void Set(String key, String value) {
        Prefs.putString(key, value);
    }
    public static void Set(String key, boolean value) {
        Prefs.putBoolean(key, value);
    }

    /**
     * Re-reads the promote object on each call. getString throws JSONException when the key is
     * absent, which SetJsonData catches.
     */
    static String getPromoteKey(String key) throws JSONException {
        JSONObject obj_pro = appJsonObject.getJSONObject("promote");
        String s = obj_pro.getString(key);
        Set(key , s);

        if (debug){
            Log.v("Promete key  ", key + " : " + s );
        }
        return s;
    }
    static boolean getPromoteKeyBoolean(String key) throws JSONException {
        JSONObject obj_pro = appJsonObject.getJSONObject("promote");
        boolean s = obj_pro.getBoolean(key);
        Set(key , s);

        if (debug){
            Log.v("Promete key  ", key + " : " + s );
        }
        return s;
    }
    static int getPromoteKeyInt(String key) throws JSONException {
        JSONObject obj_pro = appJsonObject.getJSONObject("promote");
        int s = obj_pro.getInt(key);
        Set(key , s);

        if (debug){
            Log.v("Promete key  ", key + " : " + s );
        }
        return s;
    }

    /**
     * Same pattern as getPromoteKey, but reads from the ads object.
     */
    static String getAdsKey(String key) throws JSONException {
        JSONObject obj_ads = appJsonObject.getJSONObject("ads");
        String s = obj_ads.getString(key);
        Set(key , s);

        if (debug){
            Log.v("Ads key  ", key + " : " + s );
        }
        return s;
    }
    static boolean getAdsKeyBoolean(String key) throws JSONException {
        JSONObject obj_ads = appJsonObject.getJSONObject("ads");
        boolean s = obj_ads.getBoolean(key);
        Set(key , s);

        if (debug){
            Log.v("Ads key  ", key + " : " + s );
        }
        return s;
    }
}
