package com.calbevik.musicapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/** Runs the app under Robolectric with the stand-in server of stubs/ as its HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** Lets the fetches that a test started end within it, so that none changes Config in the next test. */
    @After
    public void settle() throws InterruptedException {
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The saved settings that Config.init reads, to be set before an activity starts. */
    static SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    /** How many loads the ad stand-in of that network was asked for since the log was last cleared. */
    static int loads(String network) {
        return ShadowLog.getLogsForTag(network).size();
    }

    /** from opened next and finished, as Mzgs.Go does. */
    static void assertOpened(Activity from, Class<? extends Activity> next) {
        assertEquals(next.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    interface Step {
        void run() throws Exception;
    }

    /** Runs step with the HTTP proxy, and so every host, unreachable. */
    static void offline(Step step) throws Exception {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            step.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
