/*
 * When a native ad loads, moves the slot from pending to loaded in the shared AdCache. It then
 * either notifies the loader's ready listener or binds the ad into the slot's views.
 */
package ads;

import com.google.android.gms.internal.ads.p30;

public final class LoadListener implements g5.c_2.c_3 {
    public final NativeAdSlot slot;
    public final NativeAdLoader adLoader;

    public LoadListener(NativeAdLoader adLoader, NativeAdSlot slot) {
        this.adLoader = adLoader;
        this.slot = slot;
    }

    @Override
    public void a(p30 nativeAd) {

        adLoader.cache.pendingAds.remove(slot.adUnitId);

        // loadTime feeds the 3000000 ms expiry check in NativeAdLoader.
        slot.loadTime = System.currentTimeMillis();
        slot.nativeAd = nativeAd;

        adLoader.cache.loadedAds.put(slot.adUnitId, slot);

        if (slot.skipCache) {

            AdReadyListener listener =
                    adLoader.readyListener;

            if (listener != null) {
                listener.onAdReady();
            }
        }

        if (!slot.skipCache) {
            adLoader.bindNativeAd(slot);
        }
    }
}
