/*
 * Keeps the process-wide record of loaded and in-flight interstitials, keyed by slot id, including
 * "Backup". Each loaded entry is a whole AdUnitConfig carrying the ad and its load time.
 * pendingLoads only tracks whether a key is present.
 */
package ads;

import com.brarotec.happyness.cc.app.HappyApplication;

import java.util.HashMap;

import app.signals.SignalUtils;

public final class InterstitialAdCache {
    /**
     * Created lazily by InterstitialAdManager's constructor using double-checked locking.
     */
    public static volatile InterstitialAdCache instance;
    public HashMap<String, AdUnitConfig> loadedAds = null;
    public HashMap<String, Object> pendingLoads = null;

    public InterstitialAdCache() {
        this.loadedAds = new HashMap<>();
        this.pendingLoads = new HashMap<>();
    }

    /**
     * Nulls the ad on the stored config object itself, so other holders of that config also lose
     * it. Unknown ids are ignored.
     */
    public final void clearLoadedAd(String adUnitId) {
        AdUnitConfig adUnitConfig = this.loadedAds.get(adUnitId);
        if (adUnitConfig != null) {
            if (adUnitConfig.loadedAd != null) {
                adUnitConfig.loadedAd = null;
            }
            this.loadedAds.remove(adUnitId);
        }
    }

    public final boolean isAdReady(String adUnitId) {
        return SignalUtils.buildInterstitialConfig(adUnitId).enabled && getLoadedAd(adUnitId) != null;
    }

    // A loaded ad counts as expired after 40 minutes.
    public final boolean isExpired(String adUnitId) {
        long currentTimeMillis = System.currentTimeMillis();
        AdUnitConfig adUnitConfig = this.loadedAds.get(adUnitId);
        // A missing entry gives false. Loaded at 1,000,000 ms and checked at 3,400,001 ms gives
        // 2,400,001, which is over the limit, so the ad is expired.
        return adUnitConfig != null && currentTimeMillis - adUnitConfig.loadedAtMillis > 2400000L;
    }

    public final AdUnitConfig getLoadedAd(String adUnitId) {
        return this.loadedAds.get(adUnitId);
    }

    public final boolean isPending(String adUnitId) {
        return this.pendingLoads.containsKey(adUnitId);
    }

    public final boolean containsAd(String adUnitId) {
        return this.loadedAds.containsKey(adUnitId);
    }

    public final boolean canShowNow(String adUnitId) {
        if (!SignalUtils.buildInterstitialConfig(adUnitId).enabled) {
            return false;
        }
        AdUnitConfig loadedAd = getLoadedAd(adUnitId);
        // In secondary load mode only ads loaded with adSource 2 qualify.
        if (loadedAd != null && (!HappyApplication.instance.secondaryLoadMode || loadedAd.adSource == 2)) {
            return true;
        }
        return false;
    }
}
