// Stand-in for the Google Mobile Ads SDK's native-ad loaded listener adapter.
package com.google.android.gms.internal.ads;

/** Hands a loaded native ad to the app's listener. */
public final class q30 {
    private final g5.c_2.c_3 listener;

    public q30(g5.c_2.c_3 listener) {
        this.listener = listener;
    }

    public void a(p30 nativeAd) {
        listener.a(nativeAd);
    }
}
