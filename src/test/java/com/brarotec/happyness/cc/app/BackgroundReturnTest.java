/*
 * Brings the app to Home through AnalyzeFlowTest.toHome(), then simulates leaving for the
 * background and coming back by stopping and restarting the top controller directly. The first
 * test follows that return from Analyze: its timer stops, HappyApplication.startPending is set,
 * the splash opens over the screen, and the flow goes back to the same Analyze instance. The
 * second test does the same from Home, then backs out until the stack is empty and launches again.
 */
package com.brarotec.happyness.cc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brarotec.happyness.cc.R;
import com.brarotec.happyness.cc.connect.AnalyzeActivity;
import com.brarotec.happyness.cc.AppDriver;
import com.brarotec.happyness.cc.connect.AnalyzeFlowTest;
import com.brarotec.happyness.cc.home.HomeActivity;
import com.brarotec.happyness.cc.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: coming back from the background shows the splash over the current screen. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundReturnTest {
    @Test
    public void splashCoversTheScreenWhichWaitsAndThenGoesOnWithoutASecondHome() throws Exception {
        AppDriver flow = AnalyzeFlowTest.toHome();
        flow.current().findViewById(R.id.home_top_btn).performClick();
        assertTrue(flow.runUntil(f -> f.current() instanceof AnalyzeActivity, 5_000));
        AnalyzeActivity analyze = (AnalyzeActivity) flow.current();
        // The timer is null after stop and stays null after resume while a start is pending. It is
        // created again only once the splash has handed back to this same instance.
        assertNotNull(analyze.timer);

        flow.top().pause().stop();
        assertNull(analyze.timer);
        flow.top().restart().resume();
        assertTrue(HappyApplication.instance.startPending);
        assertNull(analyze.timer);

        // The 2-second wait covers the splash opening, and the 30-second wait below covers its
        // real-time timer.
        assertTrue(flow.runUntil(f -> f.current() instanceof StartActivity, 2_000));
        assertFalse(HappyApplication.instance.startPending);
        assertTrue(flow.runUntil(f -> f.current() == analyze, 30_000));
        assertNotNull(analyze.timer);
        // Only one HomeActivity was ever reached, so the return through the splash did not route
        // through Home again.
        assertEquals(1, flow.reached.stream().filter(a -> a instanceof HomeActivity).count());
        // The bottom controller still holds the second screen reached, the same object, so the
        // return left the stack's base in place.
        assertSame(flow.stack.get(0).get(), flow.reached.get(1));
    }

    @Test
    public void aLaunchAfterAReturnFromTheBackgroundOpensHomeAgain() throws Exception {
        AppDriver flow = AnalyzeFlowTest.toHome();
        HomeActivity home = (HomeActivity) flow.current();
        flow.top().pause().stop();
        flow.top().restart().resume();
        assertTrue(flow.runUntil(f -> f.current() instanceof StartActivity, 2_000));
        assertTrue(flow.runUntil(f -> f.current() == home, 30_000));

        home.getOnBackPressedDispatcher().onBackPressed();
        // Back on Home finishes it, and runUntil's step() removes finished controllers until the
        // stack is empty.
        assertTrue(flow.runUntil(f -> f.stack.isEmpty(), 2_000));
        flow.launch();
        assertTrue(flow.runUntil(f -> !f.stack.isEmpty() && f.current() instanceof HomeActivity, 30_000));
    }
}
