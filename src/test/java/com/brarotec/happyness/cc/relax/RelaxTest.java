/*
 * Tests the result screen, RelaxActivity. The first test opens it directly with Relax_Type 2 and
 * checks the text and the way back. The second test connects from Home, disconnects through
 * ConnectActivity, and then uses the result screen's speed row with the VPN permission first
 * denied and then granted. Both tests start from AnalyzeFlowTest's helpers, so each begins with
 * the ads state cleared and the permission granted.
 */
package com.brarotec.happyness.cc.relax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.brarotec.happyness.cc.R;
import com.brarotec.happyness.cc.app.HappyApplication;
import com.brarotec.happyness.cc.connect.AnalyzeActivity;
import com.brarotec.happyness.cc.AppDriver;
import com.brarotec.happyness.cc.connect.AnalyzeFlowTest;
import com.brarotec.happyness.cc.connect.ConnectActivity;
import com.brarotec.happyness.cc.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import service.VpnServiceCore;
import state.ConnectionState;

/** Job 7: the result screen in the analyze flow. */
@RunWith(RobolectricTestRunner.class)
public class RelaxTest {
    private static boolean on(AppDriver f, Class<?> type) {
        // Checks the class of whatever screen the driver is currently showing.
        return type.isInstance(f.current());
    }

    @Test
    public void withTheSwitchOffTheLookFollowsRelaxTypeAndBackWithoutAnAdGoesHome() throws Exception {
        AppDriver flow = AnalyzeFlowTest.fresh();
        Context app = RuntimeEnvironment.getApplication();
        // The screen is opened directly, with no connect and no analyze step, so its look depends
        // only on the Relax_Type extra: 2 gives the disconnect text.
        flow.open(new Intent(app, RelaxActivity.class).putExtra("Relax_Type", 2));
        assertEquals(app.getString(R.string.relax_disconnect_success),
                ((TextView) flow.current().findViewById(R.id.relax_text)).getText().toString());
        flow.current().findViewById(R.id.relax_back).performClick();
        assertTrue(flow.runUntil(f -> on(f, HomeActivity.class), 2_000));
        // Back leaves a single Home on the stack.
        assertEquals(1, flow.stack.size());
    }

    @Test
    public void disconnectResultStopsTheVpnAndItsSpeedRowReconnectsIntoAnalyze() throws Exception {
        AppDriver flow = AnalyzeFlowTest.toHome();
        flow.current().findViewById(R.id.home_top_btn).performClick();
        assertTrue(flow.runUntil(f -> on(f, RelaxActivity.class), 50_000));

        // system back returns Home (through ChoseBack110), where the top button now disconnects
        ((RelaxActivity) flow.current()).getOnBackPressedDispatcher().onBackPressed();
        assertTrue(flow.runUntil(f -> on(f, HomeActivity.class), 5_000));
        flow.runUntil(f -> false, 300);
        flow.current().findViewById(R.id.home_top_btn).performClick();
        // With analyze mode on, a disconnect also goes through ConnectActivity, titled
        // "disconnecting", before the result screen appears.
        assertTrue(flow.runUntil(f -> on(f, ConnectActivity.class), 25_000));
        assertEquals(flow.current().getString(R.string.title_disconnecting),
                ((TextView) flow.current().findViewById(R.id.connect_title)).getText().toString());
        assertTrue(flow.runUntil(f -> on(f, RelaxActivity.class), 25_000));
        RelaxActivity relax = (RelaxActivity) flow.current();
        assertEquals(relax.getString(R.string.relax_disconnect_success),
                ((TextView) relax.findViewById(R.id.relax_text)).getText().toString());
        assertTrue(flow.runUntil(f -> VpnServiceCore.getState() == ConnectionState.Stopped, 2_000));

        // a denied VPN permission keeps the screen, with a toast
        ShadowVpnService.setPrepareResult(new Intent("android.net.VpnService"));
        relax.findViewById(R.id.home_speed_item).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(relax).getNextStartedActivityForResult();
        // Cancelling the request keeps this result screen, shows the toast and leaves the VPN
        // Stopped.
        shadowOf(relax).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals(relax.getString(R.string.relax_permission_denied), ShadowToast.getTextOfLatestToast());
        assertEquals(ConnectionState.Stopped, VpnServiceCore.getState());

        // a granted dialog: the screen pauses under it, and its resume keeps the VPN that starts
        relax.findViewById(R.id.home_speed_item).performClick();
        ask = shadowOf(relax).getNextStartedActivityForResult();
        // The screen is paused before the answer arrives and resumed afterwards, as it would be
        // under the system dialog, and the permission is granted before the OK result is
        // delivered.
        flow.top().pause();
        ShadowVpnService.setPrepareResult(null);
        shadowOf(relax).receiveResult(ask.intent, Activity.RESULT_OK, null);
        flow.top().resume();
        assertTrue(flow.runUntil(f -> on(f, AnalyzeActivity.class), 5_000));
        // The VPN must be Connected once AnalyzeActivity appears, so the resume did not undo the
        // connect that started.
        assertEquals(ConnectionState.Connected, VpnServiceCore.getState());
        assertEquals(3, HappyApplication.instance.connectMode);
        assertTrue(HappyApplication.instance.needConnectForSpeed);
    }
}
