// Stand-in for the Google Mobile Ads SDK's interstitial load callback.
package interstitial;

import adsdk.AdLoadError;

/** Answer of one interstitial load: onLoaded gets an {@link InterstitialAd}. */
public abstract class InterstitialLoadCallback {
    public abstract void onLoaded(Object ad);

    public abstract void onFailedToLoad(AdLoadError loadError);
}
