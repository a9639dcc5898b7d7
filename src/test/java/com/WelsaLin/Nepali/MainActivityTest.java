/*
 * Launches MainActivity under Robolectric against the local backend, started once per class, and
 * checks registration, stored settings and the home tabs. Retrofit answers are posted through a
 * Handler to the main looper, so start polls: it sleeps briefly and idles the looper until the
 * home and settings have both arrived, and fails after ten seconds with the latest Toast as the
 * cause.
 */
package com.WelsaLin.Nepali;

import android.content.Context;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.WelsaLin.Nepali.util.Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import backend.StubBackend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app's start against the stand-in backend of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws IOException {
        StubBackend.start();
    }

    /** Starts the launcher and runs its callbacks until it shows the home and stores the settings. */
    private MainActivity start(int opens) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        long deadline = System.currentTimeMillis() + 10_000;
        // Both conditions are needed because the home and settings calls finish independently:
        // tabs show the home arrived, and the stored count shows the settings were saved, reading
        // 0 while absent and 1 after the first save.
        while (tabs.getTabCount() == 0 || context.getSharedPreferences(Util.SHARED_PREFS, Context.MODE_PRIVATE)
                .getInt(Util.APP_OPEN_COUNT, 0) != opens) {
            if (System.currentTimeMillis() > deadline)
                fail("no home: " + ShadowToast.getTextOfLatestToast());
            Thread.sleep(10);
            // Runs the answers queued on the main looper; without idling they would stay queued
            // and the loop would time out.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void startRegistersTheDeviceStoresTheSettingsAndShowsTheHome() throws InterruptedException {
        MainActivity activity = start(1);
        String userid = Util.getUserId(context);
        assertFalse(userid.isEmpty());
        assertEquals("http://127.0.0.1:8089/exit.png", Util.getExitImageLink(context));
        assertTrue(Util.shouldShowAds(context));

        TabLayout tabs = activity.findViewById(R.id.tabs);
        ListView videos = activity.findViewById(R.id.videos);
        assertEquals(5, tabs.getTabCount());
        assertEquals(activity.getString(R.string.recommended), tabs.getTabAt(0).getText());
        // Item 0 is read without a tap because adding the first tab selected it and filled the
        // list.
        assertEquals("Village Story", videos.getAdapter().getItem(0));
        tabs.getTabAt(4).select();
        assertEquals("Old River Song", videos.getAdapter().getItem(0));
        assertEquals(2, videos.getAdapter().getCount());

        // Preferences survive within the test, so the second launch must reuse the saved id
        // instead of registering again, and its saved settings raise the count to 2.
        start(2);
        assertEquals(userid, Util.getUserId(context));
    }
}
