// Stand-in for the Google Mobile Ads SDK's interstitial ad.
package interstitial;

import android.app.Activity;
import android.support.v4.media.a_2;

import adsdk.AdValueListener;
import adsdk.AdsStandIn;

/**
 * A loaded interstitial. show runs, on the main looper, shown, impression (and the paid event),
 * then dismissed. An ad shows once; showing it again, or while AdsStandIn.failNextShow is set,
 * runs the failed-to-show callback instead.
 */
public final class InterstitialAd {
    public final String adUnitId;
    private a_2 fullScreenCallback;
    private AdValueListener adValueListener;
    private boolean shown;

    public InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setFullScreenCallback(a_2 callback) {
        this.fullScreenCallback = callback;
    }

    public void setAdValueListener(AdValueListener listener) {
        this.adValueListener = listener;
    }

    public void show(Activity activity) {
        final boolean fail = shown || activity == null || AdsStandIn.takeShowFailure();
        shown = true;
        AdsStandIn.post(() -> {
            a_2 callback = fullScreenCallback;
            if (fail) {
                if (callback != null) {
                    callback.B();
                }
                return;
            }
            if (callback != null) {
                callback.E();
            }
            AdsStandIn.impressions.incrementAndGet();
            if (callback != null) {
                callback.G();
            }
            AdValueListener valueListener = adValueListener;
            if (valueListener != null) {
                valueListener.onAdValue(AdsStandIn.paidValue());
            }
            AdsStandIn.post(() -> {
                if (fullScreenCallback != null) {
                    fullScreenCallback.s();
                }
            });
        });
    }

    /** A click on the showing ad. */
    public void performClick() {
        AdsStandIn.clicks.incrementAndGet();
        if (fullScreenCallback != null) {
            fullScreenCallback.r();
        }
    }
}
