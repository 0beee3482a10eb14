/*
 * Starts a local ReportBackend on a free port, points the happy.report.url system property at it,
 * and drives Home and Start activities against it. Results arrive asynchronously, so each check
 * goes through waitFor. The tests verify the posted reports, the stored IP info, the stored click
 * type and which ad slots are preloaded after the splash screen, both when the backend answers and
 * when it is down.
 */
package ads.report;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static settings.PreferenceStore.*;

import android.os.Looper;

import com.brarotec.happyness.cc.app.HappyApplication;
import com.brarotec.happyness.cc.home.HomeActivity;
import com.brarotec.happyness.cc.start.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import ads.AdCache;
import ads.InterstitialAdCache;
import ads.InterstitialAdManagerTest;
import backend.ReportBackend;
import state.ConnectionState;

@RunWith(RobolectricTestRunner.class)
public class AdReporterTest {
    private ReportBackend backend;

    @Before
    public void setUp() throws Exception {
        // Both caches are static singletons; clearing them keeps loaded slots from a previous test
        // out of these checks.
        AdCache.instance = null;
        InterstitialAdCache.instance = null;
        // Port 0 asks for any free port, and url() reports the port that was actually bound.
        backend = new ReportBackend(0).start();
        System.setProperty("happy.report.url", backend.url());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper each time so
     * callbacks posted back from background work also run. It returns the final check so the
     * caller can assert on it.
     */
    private static boolean waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    @Test
    public void homeReportsNewUserAndAdAndKeepsIpOnConnectedAndStopped() throws Exception {
        putString("Hi_Can_Info", "happyaa");
        putString("Main_local_Entity", InterstitialAdManagerTest.entity("happyaa", 5, 5, "m1"));
        HappyApplication.instance.requestTag = "t1";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home sends two reports: the new user report and the ad report.
        assertTrue(waitFor(() -> backend.reports().size() == 2));
        String posts = backend.reports().toString();
        assertTrue(posts.contains("POST /yip/passion/nouveau {") && posts.contains("\"bastard\":{}"));
        assertTrue(posts.contains("\"ad_name\":\"MainLocal\",\"ad_unit_id\":\"m1\",\"ad_tag\":\"t1\","
                + "\"ad_format\":\"native\",\"value_micros\":1000"));

        for (ConnectionState state : new ConnectionState[]{ConnectionState.Connected, ConnectionState.Stopped}) {
            // Clearing ipInfo makes the wait see a value fetched for this state, not one left over
            // from the previous state.
            HappyApplication.instance.ipInfo = null;
            home.onStateChanged(state, null);
            assertTrue(waitFor(() -> "{\"ip\":\"127.0.0.1\"}".equals(HappyApplication.instance.ipInfo)));
        }
    }

    @Test
    public void splashStoresClickTypeThenLoadsBackupMainLocalChoseIn110() throws Exception {
        backend.clickType = "ct";
        // Pausing the splash screen lets its startup requests and preloads go ahead.
        Robolectric.buildActivity(StartActivity.class).setup().pause();
        assertTrue(waitFor(() -> "ct".equals(getString("ClkType")) && AdCache.instance.loadedAds.containsKey("MainLocal")
                && InterstitialAdCache.instance.loadedAds.keySet().containsAll(Arrays.asList("Backup", "ChoseIn110"))));
    }

    @Test
    public void failedClickTypeRequestStoresAndLoadsNothing() throws Exception {
        // Stopping the backend first makes the click type request fail.
        backend.stop();
        Robolectric.buildActivity(StartActivity.class).setup().pause();
        assertTrue(waitFor(() -> InterstitialAdCache.instance.loadedAds.containsKey("Start")));
        // Waits the full timeout on purpose, giving any late response time to arrive before
        // asserting that nothing was stored.
        waitFor(() -> false);
        assertEquals("", getString("ClkType"));
        assertFalse(InterstitialAdCache.instance.loadedAds.containsKey("Backup"));
    }
}
