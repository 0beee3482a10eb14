// Stand-in for the Google Mobile Ads SDK's native ad loader.
package z4;

import com.google.android.gms.internal.ads.p30;
import com.google.android.gms.internal.ads.q30;

import adsdk.AdLoadError;
import adsdk.AdsStandIn;
import s4.e;

/**
 * Loads one native ad per request and answers on the main looper: the ad goes to the loaded-ad
 * listener and then onAdLoaded, or, when AdsStandIn.failNextLoad is set, onAdFailedToLoad.
 */
public final class e0_2 implements d0_2 {
    private final g0_2 builder;
    private volatile boolean loading;

    e0_2(g0_2 builder) {
        this.builder = builder;
    }

    @Override
    public boolean g() {
        return loading;
    }

    @Override
    public void h(e request) {
        loading = true;
        final boolean fail = AdsStandIn.takeLoadFailure();
        AdsStandIn.post(() -> {
            loading = false;
            s3_2 adListener = builder.adListener;
            if (fail) {
                if (adListener != null) {
                    adListener.d(new AdLoadError(AdLoadError.ERROR_CODE_NO_FILL, "No fill."));
                }
                return;
            }
            p30 nativeAd = new p30(builder.adUnitId, adListener != null ? adListener.listener : null);
            q30 nativeListener = builder.nativeListener;
            if (nativeListener != null) {
                nativeListener.a(nativeAd);
            }
            if (adListener != null) {
                adListener.f();
            }
        });
    }
}
