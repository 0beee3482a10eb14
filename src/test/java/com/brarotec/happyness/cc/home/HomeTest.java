/*
 * Tests Home with the analyze flow off. Each setUp starts a ReportBackend and publishes its url as
 * happy.report.url, copies stubs/remote-config.json to a temp file with hi_speed switched from
 * "happyaa" to "hapyyrr", and points happy.remote.config at that copy. reachHome launches through
 * the splash, and reachHomeWithThePermissionGranted also grants the VPN permission and zeroes two
 * port preferences. The tests then check Home's fields, the activities reached and
 * VpnServiceCore's state while connecting and disconnecting.
 */
package com.brarotec.happyness.cc.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import app.signals.SignalUtils;
import backend.ReportBackend;
import com.brarotec.happyness.cc.AppDriver;
import com.brarotec.happyness.cc.R;
import com.brarotec.happyness.cc.relax.RelaxActivity;
import com.github.shadowsocks.database.PrivateDatabase;
import com.github.shadowsocks.database.Profile;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import service.VpnServiceCore;
import settings.PreferenceStore;
import state.ConnectionState;

/** Jobs 2 and 3: Home's server and lead overlay; connecting and disconnecting with Hi_Can_Speed off. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private ReportBackend backend;
    private AppDriver driver;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        backend = new ReportBackend(0).start();
        System.setProperty("happy.report.url", backend.url());
        // The remote config says the analyze flow is for referred users only: off here.
        Path config = Files.createTempFile("remote-config", ".json");
        // The replace matches the exact text, including the space after the colon; if the stub is
        // formatted differently, the copy keeps "happyaa" and the analyze flow stays on.
        Files.writeString(config, Files.readString(Path.of("stubs/remote-config.json"))
                .replace("\"hi_speed\": \"happyaa\"", "\"hi_speed\": \"hapyyrr\""));
        System.setProperty("happy.remote.config", config.toString());
        freshRemoteConfig();
        AppDriver.clearAdsState();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        System.clearProperty("happy.remote.config");
        freshRemoteConfig();
    }

    /**
     * Sets the static defaultApp field of t7.d_2 to null by reflection. setUp does this after
     * pointing the property at the temp copy, and tearDown does it after clearing the property, so
     * each test starts with the field empty.
     */
    private static void freshRemoteConfig() throws Exception {
        Field app = t7.d_2.class.getDeclaredField("defaultApp");
        app.setAccessible(true);
        app.set(null, null);
    }

    private void reachHome() throws Exception {
        driver = new AppDriver(a -> { });
        driver.launch();
        assertTrue(driver.runUntil(d -> d.current() instanceof HomeActivity, 30_000));
        home = (HomeActivity) driver.current();
    }

    private void reachHomeWithThePermissionGranted() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        reachHome();
        PreferenceStore.putInt("Relax_Current_port_start", 0);
        PreferenceStore.putInt("Relax_Current_port_end", 0);
    }

    private void assertState(int text) {
        // Compares Home's state line with the text of the given string resource.
        assertEquals(home.getString(text), home.stateText.getText().toString());
    }

    @Test
    public void showsTheServerAndTheLeadUntilItsCloseIconIsTapped() throws Exception {
        // With Relax_Random_Load off, Home keeps the preset server name "Canada" and type 2, and
        // shows the Canada flag from them.
        PreferenceStore.putBoolean("Relax_Random_Load", false);
        PreferenceStore.putString("Relax_Current_Name", "Canada");
        PreferenceStore.putInt("Relax_Current_Type", 2);
        reachHome();

        assertEquals("Canada", home.choseName.getText().toString());
        assertEquals(R.mipmap.chose_flag_ca, shadowOf(home.choseFlag.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, home.speedItem.getVisibility());
        assertEquals(View.VISIBLE, home.leadLayout.getVisibility());
        home.findViewById(R.id.home_lead_close).performClick();
        assertEquals(View.GONE, home.leadLayout.getVisibility());

        // A newly built Home instance also hides the lead, which shows that closing it was stored
        // and not only applied to the view.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, again.leadLayout.getVisibility());
    }

    @Test
    public void theLeadButtonAsksForTheVpnPermissionAndADenialGivesTheButtonsBack() throws Exception {
        reachHome();
        home.findViewById(R.id.home_lead_button).performClick();

        assertEquals(View.GONE, home.leadLayout.getVisibility());
        // The lead button writes false to Need_Show_Lead (reading it back with a default of true
        // proves it was written), hides the overlay and starts connecting with the top button
        // disabled.
        assertFalse(PreferenceStore.getBoolean("Need_Show_Lead", true));
        assertState(R.string.relax_connecting);
        assertFalse(home.topButton.isClickable());
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();

        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        // The 500 ms wait lets the handling of the denial finish before the toast and buttons are
        // checked.
        driver.runUntil(d -> false, 500);
        assertEquals(home.getString(R.string.relax_permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(home.topButton.isClickable() && home.choseItem.isClickable());
        // The state is Idle rather than Stopped, because a denied permission never starts the
        // service.
        assertEquals(ConnectionState.Idle, VpnServiceCore.getState());
    }

    @Test
    public void connectsThenDisconnectsThroughTheAnimationAndTheResultScreen() throws Exception {
        reachHomeWithThePermissionGranted();
        home.topButton.performClick();
        assertState(R.string.relax_connecting);

        long start = System.currentTimeMillis();
        assertTrue(driver.runUntil(d -> d.current() instanceof RelaxActivity, 20_000));
        // The connect animation holds the result screen back for at least 6 s after the tap.
        assertTrue(System.currentTimeMillis() - start >= 6000);
        Activity connected = driver.current();
        // Relax_Type is 1 on the connect result here and 2 on the disconnect result below.
        assertEquals(1, connected.getIntent().getIntExtra("Relax_Type", 0));
        assertTrue(AppDriver.visibleTexts(connected).contains(home.getString(R.string.relax_connect_success)));
        assertEquals(ConnectionState.Connected, VpnServiceCore.getState());
        // The "Connect" interstitial must have been counted as shown exactly once.
        assertEquals(1, PreferenceStore.getInt(SignalUtils.buildInterstitialConfig("Connect").showCountKey));
        Profile profile = PrivateDatabase.b_2.a().f(1L);
        assertEquals(PreferenceStore.getString("Relax_Current_Name"), profile.b);
        assertTrue(profile.d >= 7621 && profile.d < 7624);

        home.topButton.performClick();
        assertState(R.string.relax_disconnecting);
        // Home binds again while it animates: the service's Connected report only redraws
        home.onBinderDied();
        // The check must wait for a new RelaxActivity, because the connect result is still a
        // RelaxActivity.
        assertTrue(driver.runUntil(d -> d.current() != connected && d.current() instanceof RelaxActivity, 20_000));
        assertEquals(2, driver.current().getIntent().getIntExtra("Relax_Type", 0));
        assertTrue(AppDriver.visibleTexts(driver.current()).contains(home.getString(R.string.relax_disconnect_success)));
        assertTrue(driver.runUntil(d -> VpnServiceCore.getState() == ConnectionState.Stopped, 1000));
    }

    /** Every way back brings the one Home back, so a later connect opens one result and stays connected. */
    @Test
    public void afterAConnectAndADisconnectWithBackHomeAConnectOpensOneResultAndStaysConnected() throws Exception {
        reachHomeWithThePermissionGranted();
        // Round 0 connects and round 1 disconnects, and each round goes back to the same Home
        // through relax_back.
        for (int round = 0; round < 2; round++) {
            home.topButton.performClick();
            assertTrue(driver.runUntil(d -> d.current() instanceof RelaxActivity, 20_000));
            driver.current().findViewById(R.id.relax_back).performClick();
            assertTrue(driver.runUntil(d -> d.current() == home, 5_000));
        }
        int reached = driver.reached.size();

        home.topButton.performClick();
        assertTrue(driver.runUntil(d -> d.current() instanceof RelaxActivity, 20_000));
        driver.runUntil(d -> false, 2_000);
        // After the third tap, exactly one new screen may be reached, and the stack must end as
        // Home plus that one result.
        assertEquals(1, driver.reached.subList(reached, driver.reached.size()).size());
        assertTrue(AppDriver.visibleTexts(driver.current()).contains(home.getString(R.string.relax_connect_success)));
        assertEquals(ConnectionState.Connected, VpnServiceCore.getState());
        assertEquals(2, driver.stack.size());
    }
}
