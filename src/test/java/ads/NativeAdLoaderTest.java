/*
 * Robolectric tests for NativeAdLoader. Each test resets the AdsStandIn counters and the shared
 * AdCache, seeds PreferenceStore with caps and ad entities, and inflates the native ad block. It
 * then calls showNativeAd and idles the main looper so posted load callbacks finish before the
 * assertions run. The tests check the bound text, when the fallback holder is shown, the show and
 * click counters and limit flags per slot, moving to the next ad id after a failed load, replacing
 * an aged cache entry, and a chooser's ready listener.
 */
package ads;

import static ads.InterstitialAdManagerTest.entity;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static settings.PreferenceStore.*;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brarotec.happyness.cc.R;
import com.brarotec.happyness.cc.chose.ChoseActivity;
import com.brarotec.happyness.cc.home.HomeActivity;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.p30;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adsdk.AdsStandIn;
import app.util.AppHelpers;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {
    private Activity activity;
    private View block;
    /**
     * One loader serves every call in a test, so ads it caches carry over between show calls
     * within that test.
     */
    private final NativeAdLoader loader = new NativeAdLoader();

    @Before
    public void setUp() {
        // AdCache.instance is static, so it is cleared here; otherwise cached ads and SDK counts
        // would leak from one test into the next.
        AdsStandIn.reset();
        AdCache.instance = null;
        // Total click cap used by all slots; the loop test relies on it being 2 so that two clicks
        // in one pass reach it.
        putInt("Max_Total_Click", 2);
        putString("Connect_local_Entity", entity("happyaa", 2, 1, "n1", "n2"));
        activity = Robolectric.buildActivity(Activity.class).create().get();
        activity.setTheme(R.style.Theme_Happy);
        // Inflated with no parent; the tests find local_root (the NativeAdView) and
        // local_root_holder (the fallback) inside this block.
        block = LayoutInflater.from(activity).inflate(R.layout.native_ad_block, null);
    }

    private void show() {
        loader.showNativeAd(activity, AppHelpers.loadLocalConfig("ConnectLocal"), block.findViewById(R.id.local_root),
                block.findViewById(R.id.local_root_holder));
        // Ad loads finish through main-thread callbacks, so views are only bound after the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeBindsItsMainLocalAdAndReleasesItOnPause() {
        putString("Main_local_Entity", entity("happyaa", 5, 5, "m1"));
        var home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        NativeAdView adView = home.get().findViewById(R.id.local_root);
        View holder = home.get().findViewById(R.id.local_root_holder);
        // Binding a real ad hides the fallback holder.
        assertEquals(View.GONE, holder.getVisibility());
        assertEquals("Ad|Native ad of m1|Open", text(adView, R.id.local_headline) + "|"
                + text(adView, R.id.local_body) + "|" + text(adView, R.id.local_call_to_action));
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.local_big_pic).getVisibility());
        // A bound MainLocal ad counts exactly one show.
        assertEquals(1, getInt("Main_Local_Show_Num"));

        // Pausing HomeActivity must destroy the bound ad, show the fallback again and drop the
        // MainLocal entry from the loader's cache.
        home.pause();
        assertTrue(((p30) adView.getNativeAd()).isDestroyed());
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertFalse(loader.cache.loadedAds.containsKey("MainLocal"));
    }

    @Test
    public void countsStopAtCapsAndCappedOrDisabledSlotsShowTheFallback() {
        for (int i = 0; i < 3; i++) {
            // Both limit flags are cleared before each pass so every pass shows an ad; the
            // assertions below then read only what that pass set.
            putBoolean("Max_Total_Limit", false);
            putBoolean("Connect_Local_Limit", false);
            show();
            for (int c = 0; c < 2; c++) {
                block.findViewById(R.id.local_root).performClick();
            }
            // Removing the cached ad makes the next pass load again instead of reusing it.
            loader.removeAd("ConnectLocal");
            // The slot's limit flag is set after the first two passes but not after the third.
            assertEquals(i < 2, getBoolean("Connect_Local_Limit", false));
            // Two clicks in the first pass reach the total cap of 2, so the total limit is set
            // only then.
            assertEquals(i == 0, getBoolean("Max_Total_Limit", false));
        }
        // Final counters: two shows, one slot click and two total clicks after three passes of two
        // clicks each.
        assertEquals("2 1 2", getInt("Connect_Local_Show_Num") + " " + getInt("Connect_Local_Click_Num") + " "
                + getInt("Total_click_num"));

        View holder = block.findViewById(R.id.local_root_holder);
        // A capped slot skips loading and only shows the fallback.
        putBoolean("Connect_Local_Limit", true);
        holder.setVisibility(View.GONE);
        show();
        assertEquals(View.VISIBLE, holder.getVisibility());
        putBoolean("Connect_Local_Limit", false);
        // With the first entity argument set to "off" the slot is disabled and also shows the
        // fallback.
        putString("Connect_local_Entity", entity("off", 2, 1, "n1"));
        holder.setVisibility(View.GONE);
        show();
        assertEquals(View.VISIBLE, holder.getVisibility());
        // Three loads, one per loop pass, so neither the capped slot nor the disabled slot
        // requested an ad.
        assertEquals(3, AdsStandIn.loads.get());
    }

    @Test
    public void aScanLocalClickCountsUnderItsOwnKeyAlone() {
        putString("Scan_local_Entity", entity("happyaa", 2, 1, "s1"));
        loader.showNativeAd(activity, AppHelpers.loadLocalConfig("ScanLocal"), block.findViewById(R.id.local_root),
                block.findViewById(R.id.local_root_holder));
        shadowOf(Looper.getMainLooper()).idle();
        block.findViewById(R.id.local_root).performClick();
        assertEquals("1 0", getInt("Scan_Local_Click_Num") + " " + getInt("Result_Local_Click_Num"));
    }

    @Test
    public void failedLoadTriesTheNextIdAndAnOldSlotIsReplaced() {
        // The first load fails, so the loader has to move on to the second id, n2, as the body
        // text shows.
        AdsStandIn.failNextLoad = true;
        show();
        assertEquals("Native ad of n2", text(block, R.id.local_body));
        NativeAdView adView = block.findViewById(R.id.local_root);
        var first = (p30) adView.getNativeAd();
        show();
        assertEquals(2, AdsStandIn.loads.get());
        // Ages the cached entry by 3,000,001 ms so that the next show replaces it: the old ad is
        // destroyed and a different one is bound.
        loader.cache.getAd("ConnectLocal").loadTime -= 3_000_001L;
        show();
        assertTrue(first.isDestroyed());
        assertNotSame(first, adView.getNativeAd());
    }

    @Test
    public void preloadedSlotNotifiesTheChoosersReadyListenerWhichShowsIt() {
        ChoseActivity chose = Robolectric.buildActivity(ChoseActivity.class).setup().get();
        // Before any ad is loaded, the chooser's headline is empty.
        assertEquals("", text(chose.nativeAdView, R.id.local_headline));
        putString("Chose_local_Entity", entity("happyaa", 2, 1, "c1"));
        NativeAdSlot slot = AppHelpers.loadLocalConfig("ChoseLocal");
        // skipCache makes requestAd fetch a fresh ad even though one may already be cached.
        slot.skipCache = true;
        chose.nativeAds.requestAd(chose, slot);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad", text(chose.nativeAdView, R.id.local_headline));
        // The ready listener both binds the ad and marks the slot as shown.
        assertTrue(slot.shown);
    }
}
