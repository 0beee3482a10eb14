package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brarotec.happyness.cc.AppDriver;
import com.brarotec.happyness.cc.home.HomeActivity;
import com.brarotec.happyness.cc.start.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import adsdk.AdsStandIn;
import app.signals.SignalUtils;
import interstitial.InterstitialAd;
import settings.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {
    private Activity activity;
    private InterstitialAdManager manager;

    static String entity(String setting, int show, int click, String... ids) {
        StringBuilder list = new StringBuilder();
        for (String id : ids) {
            list.append(list.length() == 0 ? "" : ",").append("{\"hi_id\":\"").append(id).append("\"}");
        }
        return "{\"hi_ids_list\":[" + list + "],\"hi_show\":" + show + ",\"hi_click\":" + click
                + ",\"hi_setting\":\"" + setting + "\",\"hi_setting_vip\":\"hapyyrr\"}";
    }

    @Before
    public void setUp() {
        AdsStandIn.reset();
        InterstitialAdCache.instance = null;
        AdLimits.instances = null;
        PreferenceStore.putInt("Max_Total_Show", 10);
        PreferenceStore.putInt("Max_Total_Click", 10);
        PreferenceStore.putString("Connect_Inters_Entity", entity("happyaa", 5, 5, "c1", "c2"));
        activity = Robolectric.buildActivity(Activity.class).create().get();
        manager = new InterstitialAdManager();
    }

    private void load(String place) {
        manager.loadIfNeeded(activity, SignalUtils.buildInterstitialConfig(place));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadedAdShowsAndItsCloseRunsTheCallersCallback() {
        load("Connect");
        assertTrue(manager.canShow("Connect"));
        int[] closed = {0};
        manager.show(activity, "Connect", () -> closed[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed[0]);
        assertEquals(1, AdsStandIn.impressions.get());
        assertEquals(1, PreferenceStore.getInt("Connect_Fun_Show_Num"));
        assertEquals(1, PreferenceStore.getInt("Total_show_num"));
        assertFalse(manager.canShow("Connect"));
    }

    @Test
    public void configFollowsTheEntityAndTheSettingRule() {
        AdUnitConfig config = SignalUtils.buildInterstitialConfig("Connect");
        assertEquals(Arrays.asList("c1", "c2"), config.adUnitIds);
        assertEquals(5, config.maxShowsPerSession);
        assertEquals("Connect_Fun_Click_Num", config.clickCountKey);
        assertEquals("Connect_Fun_Limit", config.limitReachedKey);
        assertTrue(config.enabled);
        assertFalse(config.autoReload);
        assertFalse(config.useBackup);
        assertFalse(SignalUtils.buildInterstitialConfig("Nowhere").enabled);

        PreferenceStore.putString("Backup_Inters_Entity", entity("hapyyrr", 5, 5, "b1"));
        assertFalse(SignalUtils.buildInterstitialConfig("Backup").enabled);
        PreferenceStore.putBoolean("App_Is_Refer110", true);
        assertFalse(SignalUtils.buildInterstitialConfig("Backup").enabled);
        PreferenceStore.putString("ClkType", "x");
        AdUnitConfig backup = SignalUtils.buildInterstitialConfig("Backup");
        assertTrue(backup.enabled && backup.autoReload && backup.useBackup);
        assertEquals("Backup_Fun_Limit", backup.limitReachedKey);

        // A Backup ad reloads once it has been shown; Connect does not.
        load("Backup");
        load("Connect");
        manager.show(activity, "Backup", null);
        manager.show(activity, "Connect", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, AdsStandIn.loads.get());
        assertTrue(manager.cache.containsAd("Backup"));
        assertFalse(manager.cache.containsAd("Connect"));
    }

    @Test
    public void loadSkipsDisabledCappedAndPendingIdsAndFailsOver() {
        PreferenceStore.putString("Scan_Inters_Entity", entity("off", 5, 5, "s1"));
        load("Scan");
        PreferenceStore.putBoolean("Connect_Fun_Limit", true);
        load("Connect");
        assertEquals(0, AdsStandIn.loads.get());

        PreferenceStore.putBoolean("Connect_Fun_Limit", false);
        AdsStandIn.failNextLoad = true;
        manager.loadIfNeeded(activity, SignalUtils.buildInterstitialConfig("Connect"));
        manager.loadIfNeeded(activity, SignalUtils.buildInterstitialConfig("Connect"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, AdsStandIn.loads.get());
        assertEquals(1, manager.cache.getLoadedAd("Connect").adUnitIndex);

        // With one id, a failure starts over once through the retry.
        PreferenceStore.putString("Start_Inters_Entity", entity("happyaa", 5, 5, "st1"));
        AdsStandIn.failNextLoad = true;
        load("Start");
        assertEquals(4, AdsStandIn.loads.get());
        assertTrue(manager.cache.containsAd("Start"));
    }

    @Test
    public void canShowHonoursEnableCapsIdsExpiryAndBackup() {
        load("Connect");
        PreferenceStore.putBoolean("Max_Total_Limit", true);
        assertFalse(manager.canShow("Connect"));
        PreferenceStore.putBoolean("Max_Total_Limit", false);
        manager.cache.getLoadedAd("Connect").loadedAtMillis -= 2_400_001L;
        assertFalse(manager.canShow("Connect"));
        assertFalse(manager.cache.containsAd("Connect"));

        PreferenceStore.putString("Backup_Inters_Entity", entity("happyaa", 5, 5, "b1"));
        load("Backup");
        assertTrue(manager.canShow("Connect"));
        PreferenceStore.putBoolean("Backup_Fun_Limit", true);
        assertFalse(manager.canShow("Connect"));
        PreferenceStore.putBoolean("Backup_Fun_Limit", false);
        PreferenceStore.putString("Connect_Inters_Entity", entity("happyaa", 5, 5, ""));
        assertFalse(manager.canShow("Connect"));
        PreferenceStore.putString("Connect_Inters_Entity", entity("off", 5, 5, "c1"));
        assertFalse(manager.canShow("Connect"));
    }

    @Test
    public void showsAndClicksStopAtTheirCaps() {
        PreferenceStore.putInt("Max_Total_Show", 2);
        PreferenceStore.putString("Connect_Inters_Entity", entity("happyaa", 2, 1, "c1"));
        for (int i = 0; i < 3; i++) {
            PreferenceStore.putBoolean("Connect_Fun_Limit", false);
            PreferenceStore.putBoolean("Max_Total_Limit", false);
            load("Connect");
            InterstitialAd ad = manager.cache.getLoadedAd("Connect").loadedAd;
            manager.show(activity, "Connect", null);
            shadowOf(Looper.getMainLooper()).idle();
            ad.performClick();
            assertEquals(i < 2, PreferenceStore.getBoolean("Connect_Fun_Limit", false));
            assertEquals(i == 1, PreferenceStore.getBoolean("Max_Total_Limit", false));
        }
        assertEquals(2, PreferenceStore.getInt("Total_show_num"));
        assertEquals(2, PreferenceStore.getInt("Connect_Fun_Show_Num"));
        assertEquals(1, PreferenceStore.getInt("Connect_Fun_Click_Num"));
        assertEquals(3, PreferenceStore.getInt("Total_click_num"));
    }

    @Test
    public void failedShowOfTheStartAdEndsTheSplash() throws Exception {
        AdsStandIn.failNextShow = true;
        System.setProperty("happy.report.url", "http://127.0.0.1:9/");
        AppDriver driver = new AppDriver(a -> { });
        driver.open(StartActivity.class, null);
        assertTrue(driver.runUntil(d -> d.current instanceof HomeActivity, 15_000));
        assertTrue(((StartActivity) driver.reached.get(0)).timedOut);
        assertEquals(0, PreferenceStore.getInt("Start_Fun_Show_Num"));
        assertNull(manager.cache.getLoadedAd("Start"));
    }
}
