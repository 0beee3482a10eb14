/*
 * Tests the speed screen, which is reached from the connect result's speed row while the VPN is
 * up. ShadowTrafficStats is given byte totals, and the upload and download labels must show them
 * as per-second rates. The test then leaves SpeedActivity by its button, its back icon and system
 * back, and each exit must lead to Home.
 */
package com.brarotec.happyness.cc.speed;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Formatter;
import android.widget.TextView;

import com.brarotec.happyness.cc.R;
import com.brarotec.happyness.cc.AppDriver;
import com.brarotec.happyness.cc.connect.AnalyzeFlowTest;
import com.brarotec.happyness.cc.home.HomeActivity;
import com.brarotec.happyness.cc.relax.RelaxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrafficStats;

/** Job 8: the speed screen, reached from the result screen's speed row while connected. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTest {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheVpnTrafficRatesAndEveryExitReturnsHome() throws Exception {
        AppDriver flow = AnalyzeFlowTest.toHome();
        flow.current().findViewById(R.id.home_top_btn).performClick();
        assertTrue(flow.runUntil(f -> f.current() instanceof RelaxActivity, 50_000));
        flow.current().findViewById(R.id.home_speed_item).performClick();
        assertTrue(flow.runUntil(f -> f.current() instanceof SpeedActivity, 50_000));
        SpeedActivity speed = (SpeedActivity) flow.current();

        // one 500 ms report: 3000 bytes up and 600000 down
        ShadowTrafficStats.setTotalTxBytes(3_000);
        ShadowTrafficStats.setTotalRxBytes(600_000);
        // The 500 ms report doubles the byte counts to get per-second rates: 3000 becomes 6000 B/s
        // and 600000 becomes 1200000 B/s, each formatted by Formatter and followed by "/s".
        String up = Formatter.formatFileSize(speed, 6_000) + "/s";
        String down = Formatter.formatFileSize(speed, 1_200_000) + "/s";
        assertTrue(flow.runUntil(f -> text(speed, R.id.home_upload_rate).equals(up)
                && text(speed, R.id.home_download_rate).equals(down), 2_000));

        speed.findViewById(R.id.speed_button).performClick();
        assertTrue(flow.runUntil(f -> f.current() instanceof HomeActivity, 3_000));
        // The speed button must destroy SpeedActivity, not just cover it.
        assertTrue(speed.isDestroyed());

        // the back icon and system back take the same way
        flow.open(new Intent(flow.current(), SpeedActivity.class));
        flow.current().findViewById(R.id.speed_back).performClick();
        assertTrue(flow.runUntil(f -> f.current() instanceof HomeActivity, 3_000));
        flow.open(new Intent(flow.current(), SpeedActivity.class));
        ((SpeedActivity) flow.current()).getOnBackPressedDispatcher().onBackPressed();
        assertTrue(flow.runUntil(f -> f.current() instanceof HomeActivity, 3_000));
    }
}
