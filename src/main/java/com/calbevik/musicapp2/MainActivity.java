/*
 * Main screen that counts launches and may show an exit-slot interstitial, a rating prompt and a
 * download dialog, each gated by Config's static settings.
 */
package com.calbevik.musicapp2;

import android.os.Bundle;
import android.util.Log;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltelin.Mzgs;
import com.pixplicity.easyprefs.library.Prefs;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

public class MainActivity extends Mzgs {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        PrefInit();

        // The counter starts at 0: the first launch stores -1 + 1 = 0, the next stores 1, and so
        // on. The default of 1 on the read applies only if the key is absent.
        Prefs.putInt("launchs", Prefs.getInt("launchs", -1) + 1);
        int launchs = Prefs.getInt("launchs", 1);

        // Both flags are evaluated by the non-short-circuit &. Only the applovin value triggers
        // anything here; other values fall through the switch with no effect.
        if (Config.showAds & Config.showAdOnExit){
            switch (Config.adOnExit){
                case "applovin":
                    AppLovinInit();
                    AppLovinShowInterstitial();
                    break;
            }
        }

//        Rate
        if(Config.showRate){
            // Sets the conditions for the rating prompt, and the call below shows it only if they
            // are met; the listener just logs which button was pressed.
            AppRate.with(this)
                    .setInstallDays(0)
                    .setLaunchTimes(2)
                    .setRemindInterval(1)
                    .setShowLaterButton(true)
                    .setDebug(false)
                    .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                        @Override
                        public void onClickButton(int which) {
                            Log.d(MainActivity.class.getName(), Integer.toString(which));
                        }
                    })
                    .monitor();

            AppRate.showRateDialogIfMeetsConditions(this);
        }

//        Download dialog
        if (Config.showInMainActivity && launchs % Config.launchTimes == 0 ){
            WebActivity.DownloadAppDialog(this);
        }

    }
    /**
     * Bound to clicks on R.id.button by MainActivity$$ViewBinder.
     */
    @OnClick(R.id.button)
    void btnclick(){
        Go(WebActivity.class);
    }

}
