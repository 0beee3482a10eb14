/*
 * Gives a slot one extra pass through its id list after AdLoadCallback has used up the list.
 * retryCount lives on the config, so the first onRetry on that object raises it to 1 and reloads
 * unless a load is pending. Every later call does nothing.
 */
package ads;

import android.content.Context;

public final class RetryCallback implements AdRetryCallback {
    public final AdUnitConfig config;
    public final Context context;
    public final InterstitialAdManager manager;

    public RetryCallback(Context context, AdUnitConfig adUnitConfig, InterstitialAdManager interstitialAdManager) {
        this.manager = interstitialAdManager;
        this.config = adUnitConfig;
        this.context = context;
    }

    @Override
    public final void onRetry() {
        AdUnitConfig adUnitConfig = this.config;
        int i = adUnitConfig.retryCount;
        if (i < 1) {
            adUnitConfig.retryCount = i + 1;
            InterstitialAdManager interstitialAdManager = this.manager;
            if (interstitialAdManager.cache.isPending(adUnitConfig.adUnitId)) {
                return;
            }
            interstitialAdManager.loadAd(this.context, adUnitConfig);
        }
    }
}
