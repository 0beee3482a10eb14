package com.brarotec.happyness.cc.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import ads.AdCache;
import ads.AdLimits;
import ads.InterstitialAdCache;
import adsdk.AdsStandIn;

import androidx.activity.ComponentActivity;

import com.brarotec.happyness.cc.R;
import com.brarotec.happyness.cc.app.HappyApplication;
import com.brarotec.happyness.cc.home.HomeActivity;
import com.brarotec.happyness.cc.relax.RelaxActivity;
import com.brarotec.happyness.cc.speed.SpeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVpnService;

import prefs.FeatureFlags;
import settings.PreferenceStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import service.VpnServiceCore;
import state.ConnectionState;

/** Job 6: the analyze flow (Hi_Can_Speed on in the sample remote config). */
@RunWith(RobolectricTestRunner.class)
public class AnalyzeFlowTest {
    /**
     * Like AppDriver, but runs the lifecycle Android runs around a started or finished screen:
     * the covered screen pauses and stops, a finished one stops and is destroyed, and the one
     * below it comes back.
     */
    public static final class Flow {
        public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        public final List<Activity> reached = new ArrayList<>();

        public Activity current() {
            return stack.get(stack.size() - 1).get();
        }

        public ActivityController<? extends Activity> top() {
            return stack.get(stack.size() - 1);
        }

        /** Clears the ads state shared in the sandbox; the VPN permission is granted. */
        public Flow() {
            InterstitialAdCache.instance = null;
            AdCache.instances = null;
            AdLimits.instances = null;
            AdsStandIn.reset();
            ShadowVpnService.setPrepareResult(null);
        }

        /** From the launcher through the splash to Home. */
        public static Flow toHome() throws Exception {
            Flow flow = new Flow();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            String name = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0).get(0).activityInfo.name;
            flow.open(main.setClassName(RuntimeEnvironment.getApplication(), name));
            assertTrue(flow.runUntil(f -> f.current() instanceof HomeActivity, 30_000));
            return flow;
        }

        public void open(Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : top();
            if (below != null) {
                below.pause();
            }
            stack.add(Robolectric.buildActivity(type, intent).setup());
            reached.add(current());
            if (below != null) {
                below.stop();
            }
        }

        public boolean runUntil(Predicate<Flow> done, long timeoutMillis) throws Exception {
            long end = System.currentTimeMillis() + timeoutMillis;
            while (!done.test(this)) {
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                step();
            }
            return true;
        }

        /** Follows one started screen, then ends the finished ones. */
        public void step() throws Exception {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    if (wasTop) {
                        c.pause();
                        if (!stack.isEmpty()) {
                            top().start().resume();
                        }
                        c.stop();
                    }
                    c.destroy();
                }
            }
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Back is swallowed while analyzing or connecting. */
    private static void back(Activity a) {
        ((ComponentActivity) a).getOnBackPressedDispatcher().onBackPressed();
        assertFalse(a.isFinishing());
    }

    @Test
    public void hiCanSpeedIsOnForHappyaaAndForHapyyrrOnlyWhenReferred() {
        PreferenceStore.putString("Hi_Can_Speed", "happyaa");
        assertTrue(FeatureFlags.isAnalyzeMode());
        PreferenceStore.putString("Hi_Can_Speed", "hapyyrr");
        assertFalse(FeatureFlags.isAnalyzeMode());
        PreferenceStore.putBoolean("App_Is_Refer110", true);
        assertTrue(FeatureFlags.isAnalyzeMode());
        PreferenceStore.putString("Hi_Can_Speed", "");
        assertFalse(FeatureFlags.isAnalyzeMode());
    }

    @Test
    public void connectGoesThroughAnalyzeAndConnectToTheResult() throws Exception {
        Flow flow = Flow.toHome();
        HomeActivity home = (HomeActivity) flow.current();
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_speed_item).getVisibility());

        home.findViewById(R.id.home_top_btn).performClick();
        assertTrue(flow.runUntil(f -> f.current() instanceof AnalyzeActivity, 5_000));
        assertEquals(home.getString(R.string.title_analyzing), text(flow.current(), R.id.analyze_title));
        back(flow.current());
        assertTrue(flow.runUntil(f -> f.current() instanceof ConnectActivity, 25_000));
        assertEquals(home.getString(R.string.title_connecting), text(flow.current(), R.id.connect_title));
        back(flow.current());
        assertTrue(flow.runUntil(f -> f.current() instanceof RelaxActivity, 25_000));
        assertEquals(home.getString(R.string.relax_connect_success), text(flow.current(), R.id.relax_text));
        flow.runUntil(f -> false, 300);
        assertEquals(ConnectionState.Connected, VpnServiceCore.getState());
    }

    @Test
    public void speedRowTestsThroughAnalyzeAndConnectAndStopsItsVpn() throws Exception {
        Flow flow = Flow.toHome();
        HomeActivity home = (HomeActivity) flow.current();

        home.findViewById(R.id.home_speed_item).performClick();
        assertTrue(flow.runUntil(f -> f.current() instanceof AnalyzeActivity, 5_000));
        assertTrue(HappyApplication.instance.needConnectForSpeed);
        assertEquals(home.getString(R.string.title_initializing), text(flow.current(), R.id.analyze_title));
        assertTrue(flow.runUntil(f -> f.current() instanceof ConnectActivity, 25_000));
        assertEquals(home.getString(R.string.title_testing), text(flow.current(), R.id.connect_title));
        assertTrue(flow.runUntil(f -> f.current() instanceof SpeedActivity, 25_000));
        flow.runUntil(f -> false, 300);
        assertEquals(ConnectionState.Stopped, VpnServiceCore.getState());
        assertFalse(HappyApplication.instance.vpnConnected);
    }
}
