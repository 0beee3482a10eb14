/*
 * Tests the splash screen's exits to Home. setUp starts a ReportBackend, clears the ads state and
 * sets a new InterstitialAdCache, so load entries from earlier tests do not carry over.
 * millisToHome launches the app, waits for Home, and returns the splash's elapsedMillis. Tests add
 * entries to pendingLoads or set limit flags, then check the exit time and how many times the
 * Start and Backup interstitials were shown. The stored remote-config values and the chosen server
 * are also checked.
 */
package com.brarotec.happyness.cc.start;

import static org.junit.Assert.*;

import android.widget.TextView;

import ads.*;
import app.signals.SignalUtils;
import backend.ReportBackend;
import com.brarotec.happyness.cc.AppDriver;
import com.brarotec.happyness.cc.R;
import com.brarotec.happyness.cc.home.HomeActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import settings.PreferenceStore;

/** Job 1: the splash stores the remote config and leaves for Home by one of its exits. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private ReportBackend backend;
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        backend = new ReportBackend(0).start();
        System.setProperty("happy.report.url", backend.url());
        AppDriver.clearAdsState();
        InterstitialAdCache.instance = new InterstitialAdCache();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Launches the app and returns the splash's own clock (its timer's elapsedMillis) when it left for Home. */
    private long millisToHome() throws Exception {
        driver = new AppDriver(a -> { });
        StartActivity splash = (StartActivity) driver.launch();
        assertTrue(driver.runUntil(d -> d.current() instanceof HomeActivity, 30_000));
        // elapsedMillis is read from the splash after Home is up, so it holds the splash's own
        // time at the moment it left.
        return splash.elapsedMillis;
    }

    private static int shows(String place) {
        return PreferenceStore.getInt(SignalUtils.buildInterstitialConfig(place).showCountKey);
    }

    @Test
    public void storesTheConfigAndLeavesThroughTheStartAdForHomeWithTheServer() throws Exception {
        long millis = millisToHome();

        // Leaving by the Start ad takes at least 6 s and happens before the 20 s cutoff.
        assertTrue(millis >= 6000 && millis < 20_000);
        assertEquals(1, shows("Start"));
        assertTrue(PreferenceStore.getString("Chose_Back_Inters_Entity110").contains("stand-in/chose-back-1"));
        assertTrue(PreferenceStore.getString("Scan_local_Entity").contains("stand-in/scan-local-1"));
        assertEquals(5, PreferenceStore.getInt("Hi_Can_Info_Num"));
        String host = PreferenceStore.getString("Relax_Current_Host");
        // The current host and the current server name must each appear in quotes in the stored
        // Relax_List.
        assertTrue(PreferenceStore.getString("Relax_List").contains("\"" + host + "\""));
        String server = PreferenceStore.getString("Relax_Current_Name");
        assertTrue(PreferenceStore.getString("Relax_List").contains("\"" + server + "\""));
        TextView name = driver.current().findViewById(R.id.home_chose_name);
        assertEquals(server, name.getText().toString());
    }

    @Test
    public void withTheStartAdStillLoadingLeavesThroughBackupAt20Seconds() throws Exception {
        // An entry for "Start" in pendingLoads keeps that ad loading, so the splash waits until
        // the 20 s mark and leaves through the Backup ad.
        InterstitialAdCache.instance.pendingLoads.put("Start", new Object());

        assertTrue(millisToHome() >= 20_000);
        assertEquals(0, shows("Start"));
        assertEquals(1, shows("Backup"));
    }

    @Test
    public void withNoAdReadyLeavesDirectlyAt20Seconds() throws Exception {
        InterstitialAdCache.instance.pendingLoads.put("Start", new Object());
        // With both Start and Backup still loading, the splash leaves at 20 s without showing
        // either ad.
        InterstitialAdCache.instance.pendingLoads.put("Backup", new Object());

        assertTrue(millisToHome() >= 20_000);
        assertEquals(0, shows("Start") + shows("Backup"));
    }

    /** A later launch: the server chosen earlier stays, and the day's ad limit skips the ad. */
    @Test
    public void withTheTotalLimitLeavesAtSixSecondsWithoutAnAdAndKeepsTheServer() throws Exception {
        // With Max_Total_Limit set, no ad is shown and the splash leaves after the 6 s minimum;
        // with Relax_Random_Load off, "Mine" stays as the current server.
        PreferenceStore.putBoolean("Max_Total_Limit", true);
        PreferenceStore.putBoolean("Relax_Random_Load", false);
        PreferenceStore.putString("Relax_Current_Name", "Mine");

        long millis = millisToHome();

        assertTrue(millis >= 6000 && millis < 20_000);
        assertEquals(0, shows("Start") + shows("Backup"));
        assertEquals("Mine", PreferenceStore.getString("Relax_Current_Name"));
    }

    /** A first launch without network fetches no config, and the splash still leaves for Home. */
    @Test
    public void aFirstLaunchOfflineStillLeavesForHome() throws Exception {
        System.setProperty("happy.remote.config", "no-network.json");
        // The static defaultApp field of t7.d_2 is set to null by reflection before the launch,
        // and the finally block clears it and the property again, so later tests are not affected.
        Field app = t7.d_2.class.getDeclaredField("defaultApp");
        app.setAccessible(true);
        app.set(null, null);
        try {
            millisToHome();
        } finally {
            System.clearProperty("happy.remote.config");
            app.set(null, null);
        }
    }
}
