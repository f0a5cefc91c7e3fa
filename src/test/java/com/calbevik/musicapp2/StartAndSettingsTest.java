/*
 * Checks that the splash screen opens WebActivity only after a wait. It also checks that settings
 * fetched from the local server replace Config's values and are kept when a later start has no
 * network. settings() snapshots every public static primitive or String field of Config as
 * name=value lines, so two snapshots can be compared as whole strings.
 */
package com.calbevik.musicapp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The splash hands over to the search, and the remote settings are applied and kept. */
public class StartAndSettingsTest extends AppTestBase {

    @Test
    public void splashOpensWebActivityAfterItsPauseAndFinishes() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing has started right after setup; the hand-over comes after a pause, so the test
        // waits on the looper for it.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertOpened(splash, WebActivity.class);
    }

    /** Config's public settings, name=value. */
    static String settings() throws IllegalAccessException {
        StringBuilder settings = new StringBuilder();
        for (Field field : Config.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers())
                    && (field.getType().isPrimitive() || field.getType() == String.class)) {
                settings.append(field.getName()).append('=').append(field.get(null)).append('\n');
            }
        }
        return settings.toString();
    }

    @Test
    public void fetchedSettingsAreAppliedSavedAndKeptWhenTheFetchFails() throws Exception {
        StringBuilder defaults = new StringBuilder();
        // Run offline first, so this snapshot holds the values Config has when no fetch succeeds.
        offline(() -> {
            Robolectric.buildActivity(SplashActivity.class).setup();
            defaults.append(settings());
        });
        Robolectric.buildActivity(SplashActivity.class).setup();
        // appPackage taking the server's value shows that the fetched settings were applied.
        await(() -> Config.appPackage.equals("com.example.radio"));
        String fetched = settings();
        assertNotEquals(defaults.toString(), fetched);
        assertTrue(fetched.contains("adOnStart=facebook\n") && fetched.contains("launchTimes=3\n"));

        offline(() -> {
            Robolectric.buildActivity(SplashActivity.class).setup();
            // Offline again, the values equal the fetched ones right after start and also after
            // the failed fetch is handled, so the failure leaves Config unchanged.
            assertEquals(fetched, settings());
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fetched, settings());
        });
    }
}
