package ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static settings.PreferenceStore.*;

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

import adsdk.AdsStandIn;
import app.signals.SignalUtils;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {
    private Activity activity;
    private InterstitialAdManager manager;

    /**
     * Builds an entity JSON string. For example, entity("happyaa",5,5,"c1","c2") gives
     * {"hi_ids_list":[{"hi_id":"c1"},{"hi_id":"c2"}],"hi_show":5,"hi_click":5,"hi_setting":"happyaa","hi_setting_vip":"hapyyrr"},
     * and with no ids the list is [].
     */
    public static String entity(String setting, int show, int click, String... ids) {
        String list = "";
        for (String id : ids) {
            list += (list.isEmpty() ? "" : ",") + "{\"hi_id\":\"" + id + "\"}";
        }
        return "{\"hi_ids_list\":[" + list + "],\"hi_show\":" + show + ",\"hi_click\":" + click
                + ",\"hi_setting\":\"" + setting + "\",\"hi_setting_vip\":\"hapyyrr\"}";
    }

    @Before
    public void setUp() {
        AdsStandIn.reset();
        // Dropping the shared cache keeps ads loaded in one test from showing up in the next.
        InterstitialAdCache.instance = null;
        putInt("Max_Total_Click", 10);
        putString("Connect_Inters_Entity", entity("happyaa", 5, 5, "c1", "c2"));
        activity = Robolectric.buildActivity(Activity.class).create().get();
        manager = new InterstitialAdManager();
    }

    private void load(String place) {
        manager.loadIfNeeded(activity, SignalUtils.buildInterstitialConfig(place));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(String place, TaskCallback callback) {
        manager.show(activity, place, callback);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadedAdShowsAndItsCloseRunsTheCallback() {
        load("Connect");
        assertTrue(manager.canShow("Connect"));
        int[] closed = {0};
        show("Connect", () -> closed[0]++);
        assertEquals(1, closed[0]);
        assertEquals(1, AdsStandIn.impressions.get());
        assertEquals(1, getInt("Connect_Fun_Show_Num"));
        // No new load follows the show, so the Connect ad can no longer be shown.
        assertFalse(manager.canShow("Connect"));
    }

    @Test
    public void configFollowsEntityAndRuleAndBackupReloadsAfterUse() {
        AdUnitConfig config = SignalUtils.buildInterstitialConfig("Connect");
        // Reading from the default entity: the ids c1 and c2, hi_show 5 as the show cap, the
        // place's limit key, enabled because its setting is happyaa, and no backup.
        assertEquals("[c1, c2] 5 Connect_Fun_Limit true false", config.adUnitIds + " " + config.maxShowsPerSession + " " + config.limitReachedKey
                + " " + config.enabled + " " + config.useBackup);
        putString("Backup_Inters_Entity", entity("hapyyrr", 5, 5, "b1"));
        putBoolean("App_Is_Refer110", true);
        // A hapyyrr entity stays off for a referred user until a ClkType has been stored.
        assertFalse(SignalUtils.buildInterstitialConfig("Backup").enabled);
        putString("ClkType", "x");
        AdUnitConfig backup = SignalUtils.buildInterstitialConfig("Backup");
        assertTrue(backup.enabled && backup.autoReload && backup.useBackup);

        load("Backup");
        load("Connect");
        show("Backup", null);
        show("Connect", null);
        // There are three loads because the Backup ad, which has autoReload, loads again after it
        // is shown, and so the cache holds it once more.
        assertEquals(3, AdsStandIn.loads.get());
        assertTrue(manager.cache.containsAd("Backup"));
    }

    @Test
    public void loadSkipsDisabledCappedAndPendingIdsAndFailsOver() {
        putString("Scan_Inters_Entity", entity("off", 5, 5, "s1"));
        load("Scan");
        putBoolean("Connect_Fun_Limit", true);
        // Neither load runs: Scan's setting is off and Connect's limit flag is set.
        load("Connect");
        assertEquals(0, AdsStandIn.loads.get());

        putBoolean("Connect_Fun_Limit", false);
        AdsStandIn.failNextLoad = true;
        // This call is not idled, so its load is still pending when the next call comes, and that
        // next call starts nothing. The pending load fails on c1 and moves on to c2, which gives
        // two loads and a loaded ad at index 1.
        manager.loadIfNeeded(activity, SignalUtils.buildInterstitialConfig("Connect"));
        load("Connect");
        assertEquals(2, AdsStandIn.loads.get());
        assertEquals(1, manager.cache.getLoadedAd("Connect").adUnitIndex);

        putString("Start_Inters_Entity", entity("happyaa", 5, 5, "st1"));
        AdsStandIn.failNextLoad = true;
        // Start has only the id st1 and its first load fails, yet the count goes from 2 to 4 and
        // the ad ends up cached, so the failed Start load is tried once more.
        load("Start");
        assertEquals(4, AdsStandIn.loads.get());
        assertTrue(manager.cache.containsAd("Start"));
    }

    @Test
    public void canShowHonoursEnableCapsIdsExpiryAndBackup() {
        load("Connect");
        putBoolean("Max_Total_Limit", true);
        assertFalse(manager.canShow("Connect"));
        putBoolean("Max_Total_Limit", false);
        // Adding 2,400,001 ms to the ad's age makes it expired, so canShow returns false and the
        // ad is removed from the cache.
        manager.cache.getLoadedAd("Connect").loadedAtMillis -= 2_400_001L;
        assertFalse(manager.canShow("Connect"));
        assertFalse(manager.cache.containsAd("Connect"));

        putString("Backup_Inters_Entity", entity("happyaa", 5, 5, "b1"));
        load("Backup");
        // Once the Connect ad is gone, a loaded Backup ad lets Connect show, unless Backup's own
        // limit flag is set.
        assertTrue(manager.canShow("Connect"));
        putBoolean("Backup_Fun_Limit", true);
        assertFalse(manager.canShow("Connect"));
        putBoolean("Backup_Fun_Limit", false);
        // An empty id and an off setting each make canShow false, even with the Backup ad loaded.
        putString("Connect_Inters_Entity", entity("happyaa", 5, 5, ""));
        assertFalse(manager.canShow("Connect"));
        putString("Connect_Inters_Entity", entity("off", 5, 5, "c1"));
        assertFalse(manager.canShow("Connect"));
    }

    @Test
    public void showsAndClicksStopAtTheirCaps() {
        putInt("Max_Total_Show", 2);
        putString("Connect_Inters_Entity", entity("happyaa", 2, 1, "c1"));
        // Trace: round 0 reaches the click cap of 1, and round 1 reaches the show cap of 2 and
        // Max_Total_Show 2. In round 2, with both flags cleared, neither flag is set again. The
        // final line shows that the place and total show counts stop at 2 while Total_click_num
        // counts every click.
        for (int i = 0; i < 3; i++) {
            putBoolean("Connect_Fun_Limit", false);
            putBoolean("Max_Total_Limit", false);
            load("Connect");
            var ad = manager.cache.getLoadedAd("Connect").loadedAd;
            show("Connect", null);
            ad.performClick();
            assertEquals(i < 2, getBoolean("Connect_Fun_Limit", false));
            assertEquals(i == 1, getBoolean("Max_Total_Limit", false));
        }
        assertEquals("2 2 1 3", getInt("Total_show_num") + " " + getInt("Connect_Fun_Show_Num") + " "
                + getInt("Connect_Fun_Click_Num") + " " + getInt("Total_click_num"));
    }

    @Test
    public void failedShowOfTheStartAdEndsTheSplash() throws Exception {
        AdsStandIn.failNextShow = true;
        AppDriver driver = new AppDriver(a -> { });
        driver.launch();
        // The Start ad's show fails, but the splash still ends and Home opens. The splash is
        // marked timed out, and no Start show is counted.
        assertTrue(driver.runUntil(d -> d.current() instanceof HomeActivity, 15_000));
        assertTrue(((StartActivity) driver.reached.get(0)).timedOut);
        assertEquals(0, getInt("Start_Fun_Show_Num"));
    }
}
