package ads;

import static ads.InterstitialAdManagerTest.entity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brarotec.happyness.cc.R;
import com.brarotec.happyness.cc.home.HomeActivity;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.p30;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import adsdk.AdsStandIn;
import app.util.AppHelpers;
import settings.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {
    private Activity activity;
    private View block;
    private final NativeAdLoader loader = new NativeAdLoader();

    @Before
    public void setUp() {
        AdsStandIn.reset();
        AdCache.instances = null;
        PreferenceStore.putInt("Max_Total_Show", 10);
        PreferenceStore.putInt("Max_Total_Click", 2);
        PreferenceStore.putString("Connect_local_Entity", entity("happyaa", 2, 1, "n1", "n2"));
        activity = Robolectric.buildActivity(Activity.class).create().get();
        activity.setTheme(R.style.Theme_Happy);
        block = LayoutInflater.from(activity).inflate(R.layout.native_ad_block, null);
    }

    private void show(boolean skipCache) {
        NativeAdSlot slot = AppHelpers.loadLocalConfig("ConnectLocal");
        slot.skipCache = skipCache;
        loader.showNativeAd(activity, slot, block.findViewById(R.id.local_root), block.findViewById(R.id.local_root_holder));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeBindsItsMainLocalAdAndReleasesItOnPause() {
        PreferenceStore.putString("Main_local_Entity", entity("happyaa", 5, 5, "m1"));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        NativeAdView adView = home.get().findViewById(R.id.local_root);
        View holder = home.get().findViewById(R.id.local_root_holder);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(View.GONE, holder.getVisibility());
        assertEquals("Ad|Native ad of m1|Open", text(adView, R.id.local_headline) + "|"
                + text(adView, R.id.local_body) + "|" + text(adView, R.id.local_call_to_action));
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.local_big_pic).getVisibility());
        assertEquals(1, PreferenceStore.getInt("Main_Local_Show_Num"));

        home.pause();
        assertTrue(((p30) adView.getNativeAd()).isDestroyed());
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertFalse(loader.cache.loadedAds.containsKey("MainLocal"));
    }

    @Test
    public void showsAndClicksStopAtTheirCapsAndCappedOrDisabledSlotsShowTheFallback() {
        for (int i = 0; i < 3; i++) {
            PreferenceStore.putBoolean("Max_Total_Limit", false);
            PreferenceStore.putBoolean("Connect_Local_Limit", false);
            show(false);
            block.findViewById(R.id.local_root).performClick();
            block.findViewById(R.id.local_root).performClick();
            loader.removeAd("ConnectLocal");
            assertEquals(i < 2, PreferenceStore.getBoolean("Connect_Local_Limit", false));
            assertEquals(i == 0, PreferenceStore.getBoolean("Max_Total_Limit", false));
        }
        assertEquals(2, PreferenceStore.getInt("Connect_Local_Show_Num"));
        assertEquals(1, PreferenceStore.getInt("Connect_Local_Click_Num"));
        assertEquals(2, PreferenceStore.getInt("Total_click_num"));

        View holder = block.findViewById(R.id.local_root_holder);
        PreferenceStore.putBoolean("Connect_Local_Limit", true);
        holder.setVisibility(View.GONE);
        show(false);
        assertEquals(View.VISIBLE, holder.getVisibility());
        PreferenceStore.putBoolean("Connect_Local_Limit", false);
        PreferenceStore.putString("Connect_local_Entity", entity("off", 2, 1, "n1"));
        holder.setVisibility(View.GONE);
        show(false);
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertEquals(3, AdsStandIn.loads.get());
    }

    @Test
    public void failedLoadTriesTheNextIdAndAnOldSlotIsReplaced() {
        AdsStandIn.failNextLoad = true;
        show(false);
        assertEquals("Native ad of n2", text(block, R.id.local_body));
        NativeAdView adView = block.findViewById(R.id.local_root);
        p30 first = (p30) adView.getNativeAd();
        show(false);
        assertEquals(2, AdsStandIn.loads.get());
        loader.cache.getAd("ConnectLocal").loadTime -= 3_000_001L;
        show(false);
        assertTrue(first.isDestroyed());
        assertNotSame(first, adView.getNativeAd());
        assertEquals(3, AdsStandIn.loads.get());
    }

    @Test
    public void preloadedSlotNotifiesTheReadyListenerWhichShowsIt() {
        loader.readyListener = () -> {
            NativeAdSlot slot = loader.cache.getAd("ConnectLocal");
            if (slot != null && !slot.shown) {
                loader.showNativeAd(activity, slot, block.findViewById(R.id.local_root), null);
            }
        };
        NativeAdSlot slot = AppHelpers.loadLocalConfig("ConnectLocal");
        slot.skipCache = true;
        loader.requestAd(activity, slot);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad", text(block, R.id.local_headline));
        assertTrue(loader.cache.getAd("ConnectLocal").shown);
    }
}
