/*
 * Robolectric tests that drive the app from launch to Home and then through the analyze flow,
 * where Home's top button or speed row opens AnalyzeActivity, then ConnectActivity, then the
 * result or speed screen. fresh and toHome are public and static, so RelaxTest and SpeedTest start
 * from them too. The tests share process-wide state: PreferenceStore values, ShadowVpnService's
 * prepare result, VpnServiceCore's state and flags on HappyApplication.instance. Every test that
 * launches the app begins with fresh(), which clears the ads state and grants the VPN permission.
 * A call such as runUntil(f -> false, 300) only lets time pass, because its predicate never holds.
 */
package com.brarotec.happyness.cc.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import androidx.activity.ComponentActivity;

import com.brarotec.happyness.cc.AppDriver;
import com.brarotec.happyness.cc.R;
import com.brarotec.happyness.cc.app.HappyApplication;
import com.brarotec.happyness.cc.home.HomeActivity;
import com.brarotec.happyness.cc.relax.RelaxActivity;
import com.brarotec.happyness.cc.speed.SpeedActivity;
import com.brarotec.happyness.cc.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import prefs.FeatureFlags;
import settings.PreferenceStore;


import service.VpnServiceCore;
import state.ConnectionState;

/** Job 6: the analyze flow (Hi_Can_Speed on in the sample remote config). */
@RunWith(RobolectricTestRunner.class)
public class AnalyzeFlowTest {
    /** A driver with the ads state shared in the sandbox cleared and the VPN permission granted. */
    public static AppDriver fresh() {
        AppDriver.clearAdsState();
        // With a null prepare result, VpnService.prepare reports that no permission dialog is
        // needed, so any connect goes ahead without asking.
        ShadowVpnService.setPrepareResult(null);
        return new AppDriver(a -> { });
    }

    /** From the launcher through the splash to Home. */
    public static AppDriver toHome() throws Exception {
        AppDriver flow = fresh();
        flow.launch();
        // The splash gets up to 30 s of driven time, and the caller's test fails here if Home
        // never comes up.
        assertTrue(flow.runUntil(f -> f.current() instanceof HomeActivity, 30_000));
        return flow;
    }

    /**
     * The view is cast without a check, so the id must name a TextView in a's current layout.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Back is swallowed while analyzing or connecting. */
    private static void back(Activity a) {
        ((ComponentActivity) a).getOnBackPressedDispatcher().onBackPressed();
        // Back must not finish the screen; if it did, the test fails here and the flow never
        // reaches its next step.
        assertFalse(a.isFinishing());
    }

    @Test
    public void hiCanSpeedIsOnForHappyaaAndForHapyyrrOnlyWhenReferred() {
        PreferenceStore.putString("Hi_Can_Speed", "happyaa");
        assertTrue(FeatureFlags.isAnalyzeMode());
        // With "hapyyrr" the mode is off until App_Is_Refer110 is true, while "happyaa" turns it
        // on without any referral.
        PreferenceStore.putString("Hi_Can_Speed", "hapyyrr");
        assertFalse(FeatureFlags.isAnalyzeMode());
        PreferenceStore.putBoolean("App_Is_Refer110", true);
        assertTrue(FeatureFlags.isAnalyzeMode());
        // An empty value turns the mode off even though App_Is_Refer110 is still true from the
        // step above.
        PreferenceStore.putString("Hi_Can_Speed", "");
        assertFalse(FeatureFlags.isAnalyzeMode());
    }

    @Test
    public void connectGoesThroughAnalyzeAndConnectToTheResult() throws Exception {
        AppDriver flow = toHome();
        HomeActivity home = (HomeActivity) flow.current();
        // The speed row is shown only because analyze mode is on in the sample config; HomeTest
        // turns the mode off and expects the row to be GONE.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_speed_item).getVisibility());

        home.findViewById(R.id.home_top_btn).performClick();
        assertTrue(flow.runUntil(f -> f.current() instanceof AnalyzeActivity, 5_000));
        // Entered from the top button, the analyze screen is titled "analyzing"; entered from the
        // speed row it is titled "initializing".
        assertEquals(home.getString(R.string.title_analyzing), text(flow.current(), R.id.analyze_title));
        // Back is pressed in the middle of each stage, and the flow must still move on to the next
        // screen within 25 s.
        back(flow.current());
        assertTrue(flow.runUntil(f -> f.current() instanceof ConnectActivity, 25_000));
        assertEquals(home.getString(R.string.title_connecting), text(flow.current(), R.id.connect_title));
        back(flow.current());
        assertTrue(flow.runUntil(f -> f.current() instanceof RelaxActivity, 25_000));
        assertEquals(home.getString(R.string.relax_connect_success), text(flow.current(), R.id.relax_text));
        // The 300 ms pause gives the service time to settle before its state is read.
        flow.runUntil(f -> false, 300);
        assertEquals(ConnectionState.Connected, VpnServiceCore.getState());
    }

    @Test
    public void speedRowTestsThroughAnalyzeAndConnectAndStopsItsVpnButNotTheNextConnects() throws Exception {
        AppDriver flow = toHome();
        HomeActivity home = (HomeActivity) flow.current();

        home.findViewById(R.id.home_speed_item).performClick();
        assertTrue(flow.runUntil(f -> f.current() instanceof AnalyzeActivity, 5_000));
        // needConnectForSpeed marks this connect as one made for the speed test, which is why the
        // titles differ and the VPN is stopped once SpeedActivity opens.
        assertTrue(HappyApplication.instance.needConnectForSpeed);
        assertEquals(home.getString(R.string.title_initializing), text(flow.current(), R.id.analyze_title));
        assertTrue(flow.runUntil(f -> f.current() instanceof ConnectActivity, 25_000));
        assertEquals(home.getString(R.string.title_testing), text(flow.current(), R.id.connect_title));
        assertTrue(flow.runUntil(f -> f.current() instanceof SpeedActivity, 25_000));
        flow.runUntil(f -> false, 300);
        // After the speed test, both the service state and the app's vpnConnected flag must show
        // that the VPN is down.
        assertEquals(ConnectionState.Stopped, VpnServiceCore.getState());
        assertFalse(HappyApplication.instance.vpnConnected);

        flow.current().findViewById(R.id.speed_back).performClick();
        assertTrue(flow.runUntil(f -> f.current() == home, 3_000));
        // A normal connect made after the speed test must end Connected, so the speed test's stop
        // must not carry over to later connects.
        home.findViewById(R.id.home_top_btn).performClick();
        assertTrue(flow.runUntil(f -> f.current() instanceof RelaxActivity, 50_000));
        assertEquals(home.getString(R.string.relax_connect_success), text(flow.current(), R.id.relax_text));
        flow.runUntil(f -> false, 300);
        assertEquals(ConnectionState.Connected, VpnServiceCore.getState());
    }

    @Test
    public void aPermissionDeniedWhenTheConnectScreenComesBackClosesItWithTheToast() throws Exception {
        AppDriver flow = toHome();
        HomeActivity home = (HomeActivity) flow.current();
        home.findViewById(R.id.home_speed_item).performClick();
        assertTrue(flow.runUntil(f -> f.current() instanceof ConnectActivity, 30_000));
        // the user leaves the app, which stops the speed test's VPN, and comes back through the splash
        flow.top().pause().stop();
        assertTrue(flow.runUntil(f -> VpnServiceCore.getState() == ConnectionState.Stopped, 2_000));
        // A non-null prepare result makes VpnService.prepare return this intent, so the next
        // connect has to ask for the permission.
        ShadowVpnService.setPrepareResult(new Intent("android.net.VpnService"));
        Activity connect = flow.top().restart().resume().get();
        // Coming back first goes through the splash, and only after that does the same
        // ConnectActivity instance return to the top.
        assertTrue(flow.runUntil(f -> f.current() instanceof StartActivity, 2_000));
        assertTrue(flow.runUntil(f -> f.current() == connect, 30_000));
        ShadowActivity.IntentForResult ask = shadowOf(connect).getNextStartedActivityForResult();
        // Cancelling the permission request it started must show the denial toast and bring back
        // the same Home instance.
        shadowOf(connect).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals(home.getString(R.string.relax_permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(flow.runUntil(f -> f.current() == home, 2_000));
    }

    @Test
    public void backOnHomeShowsConnectedAndAfterADisconnectTheResultsSpeedRowOpensOneAnalyze() throws Exception {
        AppDriver flow = toHome();
        HomeActivity home = (HomeActivity) flow.current();
        home.findViewById(R.id.home_top_btn).performClick();
        assertTrue(flow.runUntil(f -> f.current() instanceof RelaxActivity, 50_000));
        flow.current().findViewById(R.id.relax_back).performClick();
        assertTrue(flow.runUntil(f -> f.current() == home, 5_000));
        // After a connect and a return through relax_back, Home's state text reads connected, so
        // the next tap on the top button disconnects.
        assertEquals(home.getString(R.string.relax_connected), text(home, R.id.home_state_text));

        home.findViewById(R.id.home_top_btn).performClick();
        assertTrue(flow.runUntil(f -> f.current() instanceof RelaxActivity, 50_000));
        assertEquals(home.getString(R.string.relax_disconnect_success), text(flow.current(), R.id.relax_text));
        assertTrue(flow.runUntil(f -> VpnServiceCore.getState() == ConnectionState.Stopped, 2_000));
        PreferenceStore.putBoolean("Chose_In_Fun_Limit", true);
        // The list size is saved here so that only the screens reached after the speed-row tap are
        // counted; the 1 s wait lets a second AnalyzeActivity appear if one were going to.
        int reached = flow.reached.size();
        flow.current().findViewById(R.id.home_speed_item).performClick();
        assertTrue(flow.runUntil(f -> f.current() instanceof SpeedActivity, 50_000));
        flow.runUntil(f -> false, 1_000);
        assertEquals(1, flow.reached.subList(reached, flow.reached.size()).stream()
                .filter(a -> a instanceof AnalyzeActivity).count());
    }
}
