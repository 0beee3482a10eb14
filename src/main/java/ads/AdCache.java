/*
 * Holds the process-wide native ad state. loadedAds maps an ad unit ID to its loaded slot, and
 * pendingAds marks unit IDs that have a request in flight; only its keys matter. Both maps are
 * plain HashMaps with no locking.
 */
package ads;

import android.view.View;

import java.util.HashMap;

public final class AdCache {

    /**
     * adUnitId  -> NativeAdSlot
     */
    public HashMap<String, NativeAdSlot>
            loadedAds = null;

    // 正在加载的 adUnitId
    public HashMap<String, Object>
            pendingAds = null;

    /**
     * Set once by the NativeAdLoader constructor using double-checked locking.
     */
    public static volatile AdCache instance;

    public AdCache() {
        loadedAds = new HashMap<>();
        pendingAds = new HashMap<>();
    }

    /**
     * 获取已加载的广告
     */
    public NativeAdSlot getAd(String adUnitId) {
        return loadedAds.get(adUnitId);
    }

    /**
     * 是否正在加载该广告
     */
    public boolean isPending(String adUnitId) {
        return pendingAds.containsKey(adUnitId);
    }

    // 隐藏原生广告视图，显示备用视图
    public static void swapViews(NativeAdSlot s) {

        View nativeAdLayout = s.adView;
        View defaultLinearLayout = s.fallbackView;

        if (nativeAdLayout != null) {
            nativeAdLayout.setVisibility(View.GONE);
        }

        if (defaultLinearLayout != null) {
            defaultLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 销毁并移除已加载的广告
     */
    public void cancelAd(String adUnitId) {
        NativeAdSlot s =
                loadedAds.get(adUnitId);
        if (s != null) {
            // The slot's ad object is released before its map entry is removed. An ID with no
            // entry does nothing.
            s.nativeAd.a();
            loadedAds.remove(adUnitId);
        }
    }
}
