// Stand-in for the Google Mobile Ads SDK's native ad view.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.internal.ads.p30;

/**
 * Frame for a native ad's asset views. setNativeAd records the ad's impression, and a click on the
 * view or on a registered asset view records a click.
 */
public class NativeAdView extends FrameLayout {
    private View iconView;
    private View bodyView;
    private View headlineView;
    private View callToActionView;
    private g5.c_2 nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public g5.c_2 getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(g5.c_2 ad) {
        nativeAd = ad;
        OnClickListener click = ad == null ? null : v -> {
            if (nativeAd instanceof p30) {
                ((p30) nativeAd).recordClick();
            }
        };
        setOnClickListener(click);
        for (View asset : new View[]{iconView, bodyView, headlineView, callToActionView}) {
            if (asset != null) {
                asset.setOnClickListener(click);
            }
        }
        // Records the impression as soon as the ad is set, whereas the Google Mobile Ads SDK
        // records an impression only once the ad view is actually shown.
        if (ad instanceof p30) {
            ((p30) ad).recordImpression();
        }
    }
}
