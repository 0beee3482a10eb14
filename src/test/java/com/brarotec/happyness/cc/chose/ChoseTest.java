/*
 * Covers the server chooser opened from Home. Each test starts a report backend, points
 * happy.report.url at it and clears the static ad state. It then sets the current server
 * preferences before reachHome launches the app, so the first screens see them. openChooser taps
 * Home's chooser item and waits for ChoseActivity. The cases are: tapping a row makes it current
 * and Home goes on to RelaxActivity, system back goes through the ChoseBack110 interstitial and
 * counts one show, and an empty list stays blank while the back button returns home.
 */
package com.brarotec.happyness.cc.chose;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import ads.*;
import app.signals.SignalUtils;
import backend.ReportBackend;
import com.brarotec.happyness.cc.AppDriver;
import com.brarotec.happyness.cc.R;
import com.brarotec.happyness.cc.home.HomeActivity;
import com.brarotec.happyness.cc.relax.RelaxActivity;
import com.github.shadowsocks.database.PrivateDatabase;
import com.github.shadowsocks.database.Profile;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

import settings.PreferenceStore;

/** Job 4: the server chooser, opened from Home. */
@RunWith(RobolectricTestRunner.class)
public class ChoseTest {
    private ReportBackend backend;
    private AppDriver driver;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        backend = new ReportBackend(0).start();
        System.setProperty("happy.report.url", backend.url());
        AppDriver.clearAdsState();
        PreferenceStore.putBoolean("Relax_Random_Load", false);
        PreferenceStore.putString("Relax_Current_Name", "United States");
        PreferenceStore.putInt("Relax_Current_Type", 1);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void reachHome() throws Exception {
        driver = new AppDriver(a -> { });
        driver.launch();
        assertTrue(driver.runUntil(d -> d.current() instanceof HomeActivity, 30_000));
        home = (HomeActivity) driver.current();
    }

    private ChoseActivity openChooser() throws Exception {
        home.choseItem.performClick();
        assertTrue(driver.runUntil(d -> d.current() instanceof ChoseActivity, 5_000));
        return (ChoseActivity) driver.current();
    }

    @Test
    public void aTappedServerBecomesCurrentAndHomeConnectsToIt() throws Exception {
        // A null prepare result means VpnService.prepare reports no permission dialog needed, so
        // connecting can go ahead.
        ShadowVpnService.setPrepareResult(null);
        reachHome();
        PreferenceStore.putString("Hi_Can_Speed", "hapyyrr"); // analyze flow off
        ChoseActivity chose = openChooser();
        // The predicate is never true, so this only runs the looper for about 200 ms while the
        // list fills; the false return is ignored.
        driver.runUntil(d -> false, 200);
        assertTrue(AppDriver.visibleTexts(chose).containsAll(java.util.List.of("United States", "Canada")));

        // The second row is expected to be Canada, since the visible texts hold both names.
        chose.recyclerView.getChildAt(1).performClick();
        assertTrue(chose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chose).getResultCode());
        // The test delivers the chooser's result to Home itself. step() then removes the finishing
        // chooser and restarts and resumes Home.
        shadowOf(home).receiveResult(chose.getIntent(), Activity.RESULT_OK, null);
        driver.step(); // Home comes back and gets the result

        assertEquals("Canada", home.choseName.getText().toString());
        assertEquals(R.mipmap.chose_flag_ca, shadowOf(home.choseFlag.getDrawable()).getCreatedFromResId());
        assertTrue(driver.runUntil(d -> d.current() instanceof RelaxActivity, 20_000));
        // Profile 1 must now carry the chosen name, and its d field must fall in 7631..7633.
        Profile profile = PrivateDatabase.b_2.a().f(1L);
        assertEquals("Canada", profile.b);
        assertTrue(profile.d >= 7631 && profile.d < 7634);
    }

    @Test
    public void systemBackShowsChoseBack110ThenReturnsHome() throws Exception {
        reachHome();
        ChoseActivity chose = openChooser();
        // Waits until the cache holds the ChoseBack110 ad, so the back press finds one to show.
        assertTrue(driver.runUntil(d -> chose.interstitialAds.cache.containsAd("ChoseBack110"), 5_000));

        chose.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(driver.runUntil(d -> d.current() == home, 5_000));
        // The interstitial's show count, stored under the key from buildInterstitialConfig, must
        // be exactly 1.
        assertEquals(1, PreferenceStore.getInt(SignalUtils.buildInterstitialConfig("ChoseBack110").showCountKey));
    }

    @Test
    public void anEmptyListLeavesTheScreenBlankAndBackWithoutAnAdReturnsHome() throws Exception {
        reachHome();
        // These preferences are set after Home is reached but before the chooser opens, so only
        // the chooser sees the empty list.
        PreferenceStore.putString("Relax_List", "");
        PreferenceStore.putBoolean("Max_Total_Limit", true);
        ChoseActivity chose = openChooser();
        driver.runUntil(d -> false, 200);
        assertEquals(0, chose.recyclerView.getChildCount());

        // Per the test's name, no ad is expected here with Max_Total_Limit set, so a 2-second wait
        // for Home is enough.
        chose.findViewById(R.id.chose_back).performClick();
        assertTrue(driver.runUntil(d -> d.current() == home, 2_000));
    }
}
