/*
 * Receives the outcome of one interstitial load for a single AdUnitConfig and writes it back into
 * the manager's shared cache. On success the slot moves from the pending map to the loaded map,
 * and an InterstitialAdListener is attached to the ad. On failure the callback moves on to the
 * next entry in adUnitIds. Once the list is used up, it rewinds to the first entry and calls the
 * config's retry callback.
 */
package ads;

import android.content.Context;

import adsdk.AdLoadError;
import interstitial.InterstitialAd;
import interstitial.InterstitialLoadCallback;

public final class AdLoadCallback extends InterstitialLoadCallback {
    public final AdUnitConfig config;
    public final Context context;
    public final InterstitialAdManager manager;

    public AdLoadCallback(Context context, AdUnitConfig adUnitConfig, InterstitialAdManager interstitialAdManager) {
        this.manager = interstitialAdManager;
        this.config = adUnitConfig;
        this.context = context;
    }

    @Override
    public final void onLoaded(Object obj) {
        InterstitialAd interstitialAd = (InterstitialAd) obj;
        InterstitialAdCache interstitialAdCache = this.manager.cache;
        AdUnitConfig adUnitConfig = this.config;
        // The pending mark is dropped so later loadIfNeeded or onRetry calls are not blocked. The
        // cache stores the whole config, not the ad, under adUnitId, and loadedAtMillis is what
        // isExpired compares against.
        interstitialAdCache.pendingLoads.remove(adUnitConfig.adUnitId);
        adUnitConfig.loadedAtMillis = System.currentTimeMillis();
        adUnitConfig.loadedAd = interstitialAd;
        interstitialAdCache.loadedAds.put(adUnitConfig.adUnitId, adUnitConfig);
        interstitialAd.setFullScreenCallback(new InterstitialAdListener(this));
    }

    @Override
    public final void onFailedToLoad(AdLoadError loadError) {
        InterstitialAdManager interstitialAdManager = this.manager;
        // The pending mark is removed before loadAd runs, so the next attempt can mark itself
        // pending again.
        interstitialAdManager.cache.pendingLoads.remove(this.config.adUnitId);
        AdUnitConfig adUnitConfig = this.config;
        // With three ids and adUnitIndex 0, a failure sets the index to 1 and loads again. A
        // failure at index 2 makes it 3, which is not below 3, so no load starts, the index goes
        // back to 0 and onRetry runs.
        int i = adUnitConfig.adUnitIndex;
        adUnitConfig.adUnitIndex = i + 1;
        // Try the next ad unit id; after the last one, start over and hand off to the retry callback.
        if (i + 1 < adUnitConfig.adUnitIds.size()) {
            interstitialAdManager.loadAd(this.context, adUnitConfig);
        }
        int i2 = adUnitConfig.adUnitIndex;
        if (i2 >= adUnitConfig.adUnitIds.size()) {
            adUnitConfig.adUnitIndex = 0;
            AdRetryCallback adRetryCallback = adUnitConfig.retryCallback;
            if (adRetryCallback != null) {
                adRetryCallback.onRetry();
            }
        }
    }
}
