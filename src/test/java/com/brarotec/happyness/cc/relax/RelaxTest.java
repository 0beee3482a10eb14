package com.brarotec.happyness.cc.relax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import ads.AdCache;
import ads.AdLimits;
import ads.InterstitialAdCache;
import adsdk.AdsStandIn;
import backend.ReportBackend;
import com.brarotec.happyness.cc.R;
import com.brarotec.happyness.cc.app.HappyApplication;
import com.brarotec.happyness.cc.connect.AnalyzeActivity;
import com.brarotec.happyness.cc.connect.AnalyzeFlowTest.Flow;
import com.brarotec.happyness.cc.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import service.VpnServiceCore;
import state.ConnectionState;

/** Job 7: the result screen in the analyze flow. */
@RunWith(RobolectricTestRunner.class)
public class RelaxTest {
    private ReportBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ReportBackend(0).start();
        System.setProperty("happy.report.url", backend.url());
        InterstitialAdCache.instance = null;
        AdCache.instances = null;
        AdLimits.instances = null;
        AdsStandIn.reset();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static boolean on(Flow f, Class<?> type) {
        return type.isInstance(f.current());
    }

    @Test
    public void disconnectResultStopsTheVpnAndItsSpeedRowReconnectsIntoAnalyze() throws Exception {
        Flow flow = Flow.toHome();
        flow.current().findViewById(R.id.home_top_btn).performClick();
        assertTrue(flow.runUntil(f -> on(f, RelaxActivity.class), 50_000));

        // system back returns Home (through ChoseBack110), where the top button now disconnects
        ((RelaxActivity) flow.current()).getOnBackPressedDispatcher().onBackPressed();
        assertTrue(flow.runUntil(f -> on(f, HomeActivity.class), 5_000));
        flow.runUntil(f -> false, 300);
        flow.current().findViewById(R.id.home_top_btn).performClick();
        assertTrue(flow.runUntil(f -> on(f, RelaxActivity.class), 50_000));
        RelaxActivity relax = (RelaxActivity) flow.current();
        assertEquals(relax.getString(R.string.relax_disconnect_success),
                ((TextView) relax.findViewById(R.id.relax_text)).getText().toString());
        assertTrue(flow.runUntil(f -> VpnServiceCore.getState() == ConnectionState.Stopped, 2_000));

        relax.findViewById(R.id.home_speed_item).performClick();
        assertTrue(flow.runUntil(f -> on(f, AnalyzeActivity.class), 5_000));
        assertEquals(ConnectionState.Connected, VpnServiceCore.getState());
        assertEquals(3, HappyApplication.instance.connectMode);
        assertTrue(HappyApplication.instance.needConnectForSpeed);
    }
}
