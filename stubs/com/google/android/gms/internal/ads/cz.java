// Stand-in for the Google Mobile Ads SDK's interstitial loader.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;

import adsdk.AdLoadError;
import adsdk.AdsStandIn;
import interstitial.InterstitialAd;
import interstitial.InterstitialLoadCallback;

/** Loads one interstitial for an ad unit and answers on the main looper. */
public final class cz {
    private final Context context;
    private final String adUnitId;

    public cz(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void g(Bundle requestData, final InterstitialLoadCallback callback) {
        final boolean fail = AdsStandIn.takeLoadFailure();
        ba0.b("Loading interstitial " + adUnitId + " for " + context.getPackageName());
        AdsStandIn.post(() -> {
            if (fail) {
                callback.onFailedToLoad(new AdLoadError(AdLoadError.ERROR_CODE_NO_FILL, "No fill."));
            } else {
                callback.onLoaded(new InterstitialAd(adUnitId));
            }
        });
    }
}
