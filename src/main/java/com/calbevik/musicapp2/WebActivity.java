/*
 * Runs a music search screen whose results are scraped from a remote site with Jsoup in a
 * background task, restyled, and rendered into the visible WebView. Links in that page are
 * intercepted: pager links re-run the scrape, and links carrying a "v=" parameter open a
 * confirmation dialog. Confirming fetches a detail page with Fuel and pulls out a video id and
 * title. It then drives a hidden JavaScript-enabled WebView that submits the id to a converter
 * page and, after a delay, hands the resulting link HTML back through a JavaScript interface,
 * which builds the file URL and enqueues it with DownloadManager. Meanwhile a handler-driven
 * progress dialog runs, and ads from the inherited base class are shown on start, on exit and on
 * every third and sixth download as Config selects.
 */
package com.calbevik.musicapp2;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.github.kittinunf.fuel.Fuel;
import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.lapism.searchview.SearchView;
import com.zaltelin.Mzgs;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class WebActivity extends Mzgs {

    /**
     * Base address used three ways: as the search prefix, as the prefix of the download page for a
     * video id, and as the base URL for the rewritten HTML, so its relative links come back
     * through shouldOverrideUrlLoading as absolute URLs.
     */
    private static final String url = "http://www.cepmuzikindir.com/";

    @Bind(R.id.webView)
    WebView web;

    @Bind(R.id.searchView)
    SearchView searchView;

    @Bind(R.id.banner_startapp)
    RelativeLayout banner_startapp;
    ProgressDialog barProgressDialog;

    /**
     * Set by the first search submit or by following a pager link; only while it is still false
     * does a submit clear res.
     */
    boolean isPageClicked = false;

    /**
     * Counts confirmed downloads; SetDownloadAds increments it and uses its value to pick an ad
     * slot.
     */
    int downloadCounter = 0;
    int finishCount = 0;
    /**
     * currentId and currentName are written by GetMp3Info and read later by processHTML when the
     * hidden page calls back, so they always describe the most recent confirmed download.
     */
    String currentId = "";
    String currentName = "";
    /**
     * Off-screen WebView that holds the converter page; GetMp3Info scripts it and
     * MyJavaScriptInterface receives its output.
     */
    WebView jsWebView;

    boolean onbackShowed = false;

    // advances the fake download progress bar one step every delay ms
    final Handler handler = new Handler();
    final int delay = 50;
    final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself before doing any work, so a tick happens every 50 ms; going from 0 to
            // 100 takes about 100 ticks, roughly 5 seconds. At 100 the already-posted next tick is
            // removed and the dialog is dismissed and reset.
            handler.postDelayed(this, delay);
            int progress = barProgressDialog.getProgress();
            progress++;
            barProgressDialog.setProgress(progress);
            if (progress == 100) {
                handler.removeCallbacks(progressRunnable);
                DismisProgressBar();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);

        // Writing to the public Music directory needs this runtime permission from API 23; the
        // request is asynchronous and onCreate carries on without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }

        // Runs before the progress, ad, web client and search setup below, all of which read
        // Config values.
        Config.init(this);
        setProgressBar();
        SetAds();
        SetWebClient();
        SetSearchBox();

        int launchs = Prefs.getInt("launchs", 0);

        // Shows the install prompt when the launch count is a multiple of launchTimes; with
        // launchTimes 3, counts 0, 3 and 6 show it, and the default of 0 means it shows when no
        // count is stored.
        if (Config.showInWebActivity && launchs % Config.launchTimes == 0)
            DownloadAppDialog(this);

        // Loaded up front so the converter form already exists when GetMp3Info injects its
        // scripts; "HTMLOUT" is the name those scripts call back through.
        jsWebView = new WebView(this);
        jsWebView.getSettings().setJavaScriptEnabled(true);
        jsWebView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        jsWebView.loadUrl("http://www.youtube-mp3.org/");


        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(getApplication());
    }

    @Override
    public void onBackPressed() {
        // With exit ads on, the chosen ad path decides when to navigate; otherwise the app goes
        // straight to MainActivity.
        if (Config.showAds & Config.showAdOnExit) {
            ShowAdConfigOnBack(Config.adOnExit);
        } else {
            Go(MainActivity.class);
        }
    }


    private void SetAds() {
        //init ad ids
        admobBannerID = Config.admobBanner;
        admobInterstitialID = Config.admobInterstitial;

        if (Config.showAds) {
            //load startapp
            StartAppInit(Config.startappID);

            //load admob
            AdmobLoadInterstitial();

            //load applovin ads
            AppLovinInit();

            //load facebook
            FacebookInit(Config.facebookPlacementId);


            //show configured ad on start
            if (Config.showAdOnStart)
                ShowAdConfig(Config.adOnStart);


            // The banner type is chosen separately from the start interstitial and is shown
            // whenever ads are enabled.
            ShowBannerConfig(Config.banner);
        }
    }

    //Show ads on back button based on configuration
    void ShowAdConfigOnBack(String ad) {
        // Each branch ends in navigation to MainActivity: an OnBack helper that returns false
        // could not show its ad, so Go is called directly. A failed Facebook ad retries with
        // defaultAd unless Facebook already is the default, which stops the recursion.
        switch (ad) {
            case "admob":
                if (!AdmobOnBack(MainActivity.class)) {
                    Go(MainActivity.class);
                }
                break;
            case "startapp":
                if (!StartAppOnBack(MainActivity.class)) {
                    Go(MainActivity.class);
                }
                break;
            case "facebook":
                if (!FacebookOnBack(MainActivity.class)) {
                    if (ad.equals(Config.defaultAd))
                        Go(MainActivity.class);
                    else
                        ShowAdConfigOnBack(Config.defaultAd);
                }
                break;
            default:
                Go(MainActivity.class);
                break;
        }
    }


    /*
    Show ads based on ad config name
     */
    void ShowAdConfig(String ad) {
        // Unknown names and a failed Facebook interstitial fall back to defaultAd; the equals
        // check ends the recursion, e.g. if defaultAd is "facebook" and it fails, nothing further
        // is tried.
        switch (ad) {
            case "admob":
                AdmobShowInterstitial();
                break;

            case "startapp":
                StartAppShowInterstitial();
                break;
            case "applovin":
                AppLovinShowInterstitial();
                break;
            case "facebook":
                if (!FacebookShowInterstitial() && !ad.equals(Config.defaultAd)) {
                    ShowDefaultAd();
                }
                break;
            case "facebook_splash":
                FacebookShowSplash();
                break;
            default:
                if (!ad.equals(Config.defaultAd))
                    ShowDefaultAd();
                break;
        }
    }

    void ShowDefaultAd() {
        ShowAdConfig(Config.defaultAd);
    }

    /*
    Show banner ad based on ad config name
     */
    void ShowBannerConfig(String ad) {
        // AdMob places its banner in the R.id.banner container, while the StartApp banner is
        // already in the layout and only needs to be made visible; any other name shows no banner.
        switch (ad) {
            case "admob":
                AdmobShowBanner(R.id.banner);
                break;
            case "startapp":
                banner_startapp.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The counter grows even when ads are off. With ads on, downloads 3 and 9 show adDownload3,
     * and downloads 6 and 12 show adDownload6, because the 6 test runs first and every multiple of
     * 6 is also a multiple of 3.
     */
    void SetDownloadAds() {
        downloadCounter++;
        if (Config.showAds) {
            if (downloadCounter % 6 == 0) {
                ShowAdConfig(Config.adDownload6);
            } else if (downloadCounter % 3 == 0) {
                ShowAdConfig(Config.adDownload3);
            }
        }

    }

    private void SetSearchBox() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                l("key event", "yes");
                web.clearFormData();
                searchView.setText(query);
                // The query is percent-encoded so spaces and non-ASCII letters survive in the
                // search URL.
                String searchUrl = url + "/search.php?q=" + Uri.encode(query);

                if (!isPageClicked) {
                    res = null;
                    isPageClicked = true;
                }
                new SearchTask().execute(searchUrl);
                searchView.close(true);
                return false;
            }
        });
    }

    private void SetWebClient() {
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL keeps the WebView from navigating on its own. The
                // id is everything after the first "v=", e.g. "watch?v=abc123" gives "abc123",
                // along with any parameters that follow. Pager links are scraped and restyled like
                // a fresh search, and any other link is loaded as is.
                if (url.contains("v=")) {
                    l("full url", url);

                    String id = url.substring(url.indexOf("v=") + 2);
                    l("video id", id);
                    String dl = WebActivity.url + "result/mp3indir.php?v=" + id;
                    DownloadDialog(dl);
                } else if (url.contains("page=")) {
                    isPageClicked = true;

                    new SearchTask().execute(url);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    /**
     * Static so any activity can show it; nothing happens when the package named in Config is
     * already installed, and confirming opens its store page.
     */
    public static void DownloadAppDialog(final Activity activity) {
        if (!Mzgs.isAppInstalled(activity, Config.appPackage)) {
            SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
            dialog.setTitleText(Config.dialog_title)
                    .setConfirmText(Config.dialog_confirm)
                    .setContentText(Config.dialog_content)
                    .setCustomImage(R.drawable.download)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + Config.appPackage)));
                        }
                    });

            // Show Dialog
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    void DownloadBarHandler() {
        // Starts the tick chain; the first step happens after one delay.
        handler.postDelayed(progressRunnable, delay);
    }

    void DownloadDialog(final String url) {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        dialog.setTitleText("Are you sure?")
                .setConfirmText("Yes, Download it!")
                .setContentText("Download this file")
                .setCustomImage(R.drawable.download)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        barProgressDialog.show();
                        DownloadBarHandler();
                        // The request is asynchronous, so the dialog is dismissed and the ad
                        // counter updated without waiting for the page.
                        FuelConnectUrl(url);
                        sDialog.dismissWithAnimation();
                        SetDownloadAds();
                    }
                });

        // Show Dialog
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void FuelConnectUrl(String url) {
        // On failure the progress dialog is closed at once; on success the page is parsed and
        // handed to GetMp3Info, which starts the converter step.
        Fuel.get(url).responseString(new com.github.kittinunf.fuel.core.Handler<String>() {
            @Override
            public void failure(Request request, Response response, FuelError error) {
                Toast("An error occured! Try again");
                DismisProgressBar();
            }

            @Override
            public void success(Request request, Response response, String data) {
                Document doc = Jsoup.parse(data);
                GetMp3Info(doc);
            }
        });
    }

    Connection.Response res = null;
    Map<String, String> cookies = null;

    private class SearchTask extends AsyncTask<String, Integer, Document> {

        @Override
        protected Document doInBackground(String... urls) {
            Document doc = null;
            try {
                // Writes the shared res field; any IOException leaves doc null, which EditHtml
                // reports with a toast.
                res = Jsoup.connect(urls[0]).userAgent("Mozila").timeout(30000).method(Connection.Method.GET).execute();
                doc = res.parse();

            } catch (IOException e) {
                e.printStackTrace();
            }


            return doc;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Document doc) {
            l("mzgs search", "search completed");
            try {
                // Runs on the UI thread after the background fetch, so it may touch the WebView;
                // exceptions from a changed page layout are caught and only logged.
                EditHtml(doc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void EditHtml(Document doc) {
        String row1BG = "#3498db";
        String row2BG = "#2980b9";
        String textColor = "#ffffff";
        String bodyBG = "#222222";

        if (doc == null) {
            Toast("An error occured! Try again");
        } else {
            // Both selectors depend on the fourth child of body: its table holds the results and
            // its div holds the pager, whose labels are replaced with English words.
            Elements info = doc.select("body > div:nth-child(4) > table");
            String nextPage = doc.select("body > div:nth-child(4) > div").outerHtml().replace("&Ouml;nceki", "Previous").replace("Sonraki", "Next");
            // The page's own stylesheet is kept but rewritten: font size 25px becomes 19px, the
            // row and text colours are swapped for the values above, and a 2px margin rule is
            // removed.
            String style = doc.select("head > style").outerHtml()
                    .replace("25px", "19px")
                    .replace("margin:2px;", "")
                    .replace("#552222", row1BG)
                    .replace("#662222", row2BG)
                    .replace("#CCCC00", textColor)
                    .replace("#FFFF00", textColor);

            String content = info.outerHtml();
            // The final document is the rewritten stylesheet, then the body style, then the result
            // table, then the pager.
            content = " <style>    body{ background:" + bodyBG + "; padding:0; margin:0; }   </style>  " + content;

            //add nice style and content and next page html
            content = style + content + nextPage;


            web.loadDataWithBaseURL(url, content, "text/html", "utf-8", null);
        }
    }

    void DownloadService(String url, String name) {
        l("Download Service", "Download started...");
        // When Config.downloadWorking is off, nothing is enqueued.
        if (Config.downloadWorking) {
            DownloadManager downloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);


            DownloadManager.Request request = new DownloadManager
                    .Request(uri);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The notification stays after completion, and the file lands in the public Music
            // directory under the sanitized name.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC,
                    musicFileName(name));
            downloadmanager.enqueue(request);
        }

    }

    /**
     * Replaces slash, backslash and NUL with underscores so the name stays one path segment, e.g.
     * "AC/DC - Song.mp3" becomes "AC_DC - Song.mp3"; a bare "." or ".." becomes "_" or "__".
     */
    private static String musicFileName(String name) {
        String fileName = name.replaceAll("[/\\\\\\x00]", "_");
        if (fileName.equals(".") || fileName.equals("..")) {
            fileName = fileName.replace('.', '_');
        }
        return fileName;
    }

    void setProgressBar() {
        barProgressDialog = new ProgressDialog(this);

        barProgressDialog.setTitle("Downloading mp3 ...");
        barProgressDialog.setMessage("Download in progress ...");
        barProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        barProgressDialog.setProgress(0);
        // The maximum of 100 matches the value at which progressRunnable stops.
        barProgressDialog.setMax(100);
        barProgressDialog.setCancelable(true);

        // Resets progress on every dismissal, whether by the runnable or by the user, so the next
        // show starts from zero.
        barProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                barProgressDialog.setProgress(0);

            }
        });

    }

    /**
     * Shared by the finished tick chain, a failed fetch and onDestroy.
     */
    void DismisProgressBar() {
        barProgressDialog.setProgress(0);
        barProgressDialog.dismiss();
    }

    void GetMp3Info(Document doc) {
        if (doc == null) {
            Toast("An error occured! Try again");
        } else {
            // Strips the anchor markup around the onclick call and removes the quotes, leaving the
            // call's argument list; e.g. first_click('abc','x') leaves "abc,x", and the first
            // argument "abc" is the video id.
            String dlUrl = doc.select("#myDiv > a").outerHtml()
                    .replace("<a href=\"\" onclick=\"first_click(", "")
                    .replace(");return false;\" rel=\"nofollow\">\u0130ndirmek i&ccedil;in t\u0131klay\u0131n</a>", "")
                    .replace("'", "");
            // Keeps the header text up to the first "[", e.g. "Song Title [03:20]" gives "Song
            // Title.mp3" after trimming; with no "[" the whole text is kept.
            String name = doc.select("#divResultHead").text().split("\\[")[0];
            String ids[] = dlUrl.split(",");
            String id1 = ids[0].trim();
            String music_name = name.trim() + ".mp3";

            // set current video id and name to use in processHTML
            currentId = id1;
            currentName = music_name;


            String youtubeUrl = "https://www.youtube.com/watch?v=" + id1;

            // The first script fills the converter's URL field, and the second dispatches a
            // synthetic click on its submit button.
            jsWebView.loadUrl("javascript:(function(){document.getElementById('youtube-url').value = '" + youtubeUrl + "';})()");
            jsWebView.loadUrl("javascript:(function(){l=document.getElementById('submit');e=document.createEvent('HTMLEvents');e.initEvent('click',true,true);l.dispatchEvent(e);})()");

            Runnable processRunnable = new Runnable() {
                public void run() {
                    // Reads the result link's HTML after 3 seconds and passes it to processHTML;
                    // if dl_link does not exist yet, reading innerHTML of null throws in the page
                    // and processHTML is not called.
                    jsWebView.loadUrl("javascript:window.HTMLOUT.processHTML( document.getElementById('dl_link').innerHTML);");

                }
            };
            handler.postDelayed(processRunnable, 3000);
        }
    }

    class MyJavaScriptInterface {
        @JavascriptInterface
        public void processHTML(String html) {
            l("process_html", true);
            // process the html as needed by the app


            Document doc = Jsoup.parse(html);
            Elements elements = doc.select("a");
            String all = elements.outerHtml();

            // Takes the anchor HTML from "ts_create" up to the next "Download" and returns quietly
            // when either marker is missing.
            int start = all.indexOf("ts_create");
            int end = all.indexOf("Download", start);
            if (start < 0 || end < 0)
                return;
            String rest_part = all.substring(start, end);

            // Removes the tag remnant and turns "&amp;" into "&", e.g. ts_create=1&amp;r=x"><b>
            // becomes ts_create=1&r=x, which becomes the query after video_id.
            String dl_last_part = rest_part.replaceAll("\"><b>", "").replaceAll("amp;", "");

            // Uses whatever currentId and currentName hold when the callback arrives, which
            // GetMp3Info set before scripting the page.
            String downloadUrl = "http://www.youtube-mp3.org/get?video_id=" + currentId + "&" + dl_last_part;

            DownloadService(downloadUrl, currentName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the runnable stops touching the dialog once the activity is
        // gone.
        handler.removeCallbacks(progressRunnable);
        DismisProgressBar();
    }
}
