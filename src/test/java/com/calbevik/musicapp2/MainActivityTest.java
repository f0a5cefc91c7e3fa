/*
 * Tests MainActivity over repeated launches. Before each launch it sets the same Config values and
 * clears the log, then records which dialogs appeared and checks the saved launch counter and the
 * exit-ad load. A second test sets up the promotion through saved preferences before WebActivity
 * starts. It checks that confirming opens the store link, and that the promotion no longer appears
 * once the promoted package is installed.
 */
package com.calbevik.musicapp2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** MainActivity, with its exit ad, rating dialog and promotion, and the promotion itself. */
public class MainActivityTest extends AppTestBase {

    /** The kinds of dialog shown since the first `from` ones. */
    static List<String> dialogsSince(int from) {
        List<String> kinds = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // ShadowDialog's list keeps every dialog shown in the test, so slicing from `from` leaves
        // only those of the current launch.
        for (Dialog dialog : shown.subList(from, shown.size())) {
            kinds.add(dialog.getClass().getSimpleName());
        }
        return kinds;
    }

    @Test
    public void mainActivityCountsLaunchesShowsItsDialogsAndOpensTheSearch() {
        List<List<String>> dialogs = new ArrayList<>();
        MainActivity main = null;
        for (int launch = 0; launch < 3; launch++) {
            // Taken before the launch so that dialogsSince returns only this launch's dialogs.
            int shown = ShadowDialog.getShownDialogs().size();
            ShadowLog.clear();
            // Config statics are set again before every launch so that each launch runs with the
            // same settings.
            Config.showAds = true;
            Config.showAdOnExit = true;
            Config.adOnExit = "applovin";
            Config.showRate = true;
            Config.showInMainActivity = true;
            // With launchTimes 2 the promotion appears on launches 0 and 2, as the expected list
            // below shows.
            Config.launchTimes = 2;
            Config.appPackage = "com.example.radio";
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The counter saved under launchs is read after each launch and equals its index: 0,
            // then 1, then 2.
            assertEquals(launch, Prefs.getInt("launchs", -1));
            // With adOnExit set to applovin, each launch asks that network for exactly one load.
            assertEquals(1, loads("AppLovin"));
            dialogs.add(dialogsSince(shown));
        }
        // the promotion every second launch, counted from 0; the rating dialog from the second launch on
        assertEquals(Arrays.asList(Arrays.asList("SweetAlertDialog"), Arrays.asList("AlertDialog"),
                Arrays.asList("AlertDialog", "SweetAlertDialog")), dialogs);

        main.findViewById(R.id.button).performClick();
        // The click opens WebActivity and finishes MainActivity.
        assertOpened(main, WebActivity.class);
    }

    @Test
    public void promotionOffersAnUninstalledAppAndOpensItsStorePage() {
        // Saved before the activity starts, because the settings are read from preferences at
        // start; launchTimes 1 offers the promotion on this launch.
        prefs().putBoolean("showInWebActivity", true).putInt("launchTimes", 1)
                .putString("appurl", "https://play.google.com/store/apps/details?id=com.example.radio")
                .putString("dialog_title", "Listen").putString("dialog_content", "A new radio app")
                .putString("dialog_confirm", "Get it").commit();
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Listen", "A new radio app", "Get it"),
                Arrays.asList(dialog.getTitleText(), dialog.getContentText(), dialog.getConfirmText()));
        // Confirming sends an ACTION_VIEW intent that carries the appurl value unchanged.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent store = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.radio", store.getDataString());

        PackageInfo radio = new PackageInfo();
        radio.packageName = "com.example.radio";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(radio);
        // Once a package named com.example.radio is installed, starting WebActivity again adds no
        // dialog, so the count stays the same.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(WebActivity.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
