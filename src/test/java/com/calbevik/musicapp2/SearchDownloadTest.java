/*
 * Drives WebActivity's search box and its WebView's link handling against the local server. A
 * search fetches a result page, which the activity shows through loadDataWithBaseURL, and the
 * tests parse that HTML with Jsoup. Links go through the activity's WebViewClient: a page link
 * loads the next result page, a song link asks for confirmation, and any other link loads in the
 * WebView. A confirmed download shows progress and loads a converter page in a second WebView. Its
 * HTMLOUT bridge then receives the download link and enqueues it with DownloadManager.
 */
package com.calbevik.musicapp2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebViewClient;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Search, result links, download and the storage permission, against the stand-in music site. */
public class SearchDownloadTest extends AppTestBase {
    /**
     * Base of the links handed to the client; requests to this host reach the local server through
     * the proxy.
     */
    static final String SITE = "http://www.cepmuzikindir.com/";
    /**
     * Compared verbatim with the toast, so it must match the app's text exactly.
     */
    static final String ERROR = "An error occured! Try again";

    WebActivity web;
    WebViewClient links;

    @Before
    public void open() {
        web = Robolectric.buildActivity(WebActivity.class).setup().get();
        // The client that the activity installed; tests call it directly in place of tapping
        // links.
        links = shadowOf(web.web).getWebViewClient();
    }

    /** The page that the WebView shows, or null before the first one. */
    Document shown() {
        // baseUrl lets Jsoup resolve relative hrefs, which abs:href relies on below.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web.web).getLastLoadDataWithBaseURL();
        return page == null ? null : Jsoup.parse(page.data, page.baseUrl);
    }

    void search(String query) {
        // The search view's first child is its text field.
        EditText box = (EditText) web.searchView.getChildAt(0);
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    void confirm() {
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure?", dialog.getTitleText());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    @Test
    public void searchShowsMatchingSongsRestyledWithPageLinks() throws Exception {
        search("rain");
        // The fetch runs on a background thread and its result is posted to the main looper, so
        // the test waits for it.
        await(() -> shown() != null);
        Document page = shown();
        // Link texts in page order; the third one, with its slash and backslash, becomes the file
        // name Rain_Shine_Live Session.mp3 in the download test.
        assertEquals(Arrays.asList("Summer Rain", "Rain On The Roof", "Rain/Shine\\Live Session"),
                page.select("table a").eachText());
        // Only the pagination link sits directly under a div.
        assertEquals("Next", page.select("div > a").text());
        // The restyled page carries #3498db in its style and no longer #552222.
        assertTrue(page.select("style").html().contains("#3498db"));
        assertFalse(page.select("style").html().contains("#552222"));
    }

    @Test
    public void searchWithoutMatchesOrWithoutSiteShowsEmptyTableOrError() throws Exception {
        search("no such song");
        await(() -> shown() != null);
        // A search with no match still yields one table, with no links, and no error.
        assertEquals(1, shown().select("table").size());
        assertTrue(shown().select("a").isEmpty());

        // Offline makes the fetch fail, and the failure is reported by the error toast.
        offline(() -> {
            search("rain");
            await(() -> ERROR.equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void resultLinksOpenPagesDownloadsOrLoadInTheWebView() throws Exception {
        search("rain");
        await(() -> shown() != null);
        // Following the page link loads page two through the client.
        links.shouldOverrideUrlLoading(web.web, shown().select("div > a").attr("abs:href"));
        await(() -> shown().text().contains("Walking In The Rain"));
        assertEquals(Arrays.asList("Walking In The Rain", "Last Rain Of May"), shown().select("table a").eachText());
        // Page two offers Previous in place of Next.
        assertEquals("Previous", shown().select("div > a").text());

        // A song link opens the confirmation dialog instead of navigating.
        links.shouldOverrideUrlLoading(web.web, shown().select("table a").attr("abs:href"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A link matching neither pattern is loaded into the WebView itself.
        links.shouldOverrideUrlLoading(web.web, SITE + "about.html");
        assertEquals(SITE + "about.html", shadowOf(web.web).getLastLoadedUrl());
    }

    @Test
    public void confirmedDownloadIsEnqueuedIntoMusicAsTitleMp3() throws Exception {
        links.shouldOverrideUrlLoading(web.web, SITE + "result/mp3indir.php?v=rn04");
        confirm();
        // Progress is shown while the song page is fetched.
        assertTrue(web.barProgressDialog.isShowing());
        ShadowWebView converter = shadowOf(web.jsWebView);
        // After the fetch the converter WebView is handed a javascript: URL.
        await(() -> converter.getLastLoadedUrl().startsWith("javascript:"));
        // Running six seconds of delayed tasks on the main looper brings the processHTML call and
        // closes the progress dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(converter.getLastLoadedUrl().contains("HTMLOUT.processHTML"));
        assertFalse(web.barProgressDialog.isShowing());

        // the converter page's part: it hands its download link to the bridge, none while it has none yet
        WebActivity.MyJavaScriptInterface bridge =
                (WebActivity.MyJavaScriptInterface) converter.getJavascriptInterface("HTMLOUT");
        ShadowDownloadManager downloads =
                shadowOf((DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE));
        // Text without a link enqueues nothing.
        bridge.processHTML("Converting...");
        assertEquals(0, downloads.getRequestCount());
        bridge.processHTML(
                "<a href=\"/get?video_id=rn04&amp;ts_create=1700000000&amp;r=MTI3&amp;h2=c0ffee\"><b>Download</b></a>");
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // The relative href is resolved against the converter's host, and its &amp; entities are
        // decoded.
        assertEquals("http://www.youtube-mp3.org/get?video_id=rn04&ts_create=1700000000&r=MTI3&h2=c0ffee",
                request.getUri().toString());
        // Song rn04 is titled Rain/Shine\Live Session; both separators become underscores in the
        // file saved under Music.
        assertTrue(request.getDestination().getPath().endsWith("/Music/Rain_Shine_Live Session.mp3"));
    }

    @Test
    public void failedSongPageShowsErrorAndDismissesProgress() throws Exception {
        // The server has no page for v=nosuch, so the fetch fails.
        links.shouldOverrideUrlLoading(web.web, SITE + "result/mp3indir.php?v=nosuch");
        confirm();
        await(() -> ERROR.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(web.barProgressDialog.isShowing());
    }

    @Test
    public void everyThirdAndSixthDownloadShowsItsAd() {
        Config.showAds = true;
        Config.adDownload3 = "startapp";
        Config.adDownload6 = "admob";
        List<Integer> admob = new ArrayList<>();
        List<Integer> startApp = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            // Cleared every round, so each count covers one download: the third logs one load for
            // StartApp and the sixth one for AdMob.
            ShadowLog.clear();
            links.shouldOverrideUrlLoading(web.web, SITE + "result/mp3indir.php?v=rn01");
            confirm();
            admob.add(loads("AdMob"));
            startApp.add(loads("StartApp"));
        }
        assertEquals(Arrays.asList(0, 0, 0, 0, 0, 1), admob);
        assertEquals(Arrays.asList(0, 0, 1, 0, 0, 0), startApp);
    }

    @Test
    public void asksForStoragePermissionOnlyWhenNotGranted() {
        // The activity from @Before asked for write access because it was not yet granted.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(web).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(shadowOf(Robolectric.buildActivity(WebActivity.class).setup().get()).getLastRequestedPermission());
    }
}
