// Stand-in for the Google Mobile Ads SDK's native ad implementation.
package com.google.android.gms.internal.ads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.util.Collections;
import java.util.List;

import adsdk.AdValueListener;
import adsdk.AdsStandIn;
import s4.c_2;

/**
 * One native ad of the stand-in. Its assets name the ad unit it was loaded for. NativeAdView
 * reports its impression (once per ad, followed by the paid event) and its clicks.
 */
public final class p30 extends g5.c_2 {
    public final String adUnitId;
    private final c_2 adListener;
    private final b_2 icon = new b_2(new ColorDrawable(Color.LTGRAY));
    private final List<b_2> images = Collections.singletonList(new b_2(new ColorDrawable(Color.GRAY)));
    private AdValueListener adValueListener;
    private boolean impressionRecorded;
    private boolean destroyed;

    public p30(String adUnitId, c_2 adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    @Override
    public void a() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public String b() {
        return "Native ad of " + adUnitId;
    }

    @Override
    public String c() {
        return "Open";
    }

    @Override
    public String d() {
        return "Ad";
    }

    @Override
    public b_2 e() {
        return icon;
    }

    @Override
    public List<b_2> f() {
        return images;
    }

    @Override
    public void h(AdValueListener listener) {
        this.adValueListener = listener;
    }

    /** The ad is on screen: the first call records the impression and the paid event. */
    public void recordImpression() {
        if (impressionRecorded || destroyed) {
            return;
        }
        impressionRecorded = true;
        AdsStandIn.impressions.incrementAndGet();
        if (adListener != null) {
            adListener.e();
        }
        if (adValueListener != null) {
            adValueListener.onAdValue(AdsStandIn.paidValue());
        }
    }

    /** A click on the ad. */
    public void recordClick() {
        if (destroyed) {
            return;
        }
        AdsStandIn.clicks.incrementAndGet();
        if (adListener != null) {
            adListener.I();
        }
    }
}
