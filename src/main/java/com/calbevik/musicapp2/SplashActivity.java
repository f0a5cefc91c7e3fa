/*
 * Shows the splash layout and loads Config, then after a background wait moves to WebActivity and
 * closes itself.
 */
package com.calbevik.musicapp2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    int splashTime = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Runs first so Config's stored values are loaded and the remote fetch has started before
        // the wait, and so showSplash is read after init.
        Config.init(this);

        if (!Config.showSplash){
            splashTime = 0;
        }
        // Thread for displaying the SplashScreen
        Thread splashThread = new Thread() {

            @Override
            public void run() {


                try {
                    // Waits in 100 ms steps, so the 2000 ms default takes 20 sleeps; with
                    // splashTime 0 the loop is skipped.
                    int waited = 0;

                    // Splash screen pause time
                    while (waited < splashTime) {
                        sleep(100);
                        waited += 100;
                    }


                } catch (InterruptedException e) {
                    // do nothing
                } finally {

                    // Placed in finally so that an interruption still moves on to WebActivity
                    // instead of leaving the splash screen open.
                    Intent i = new Intent(getApplicationContext(), WebActivity.class);
                    startActivity(i);
                    finish();
                }

            }
        };
        splashThread.start();

    }
}
