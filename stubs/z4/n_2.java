// Stand-in for the Google Mobile Ads SDK's client that makes native ad-loader builders.
package z4;

import android.content.Context;

import com.google.android.gms.internal.ads.u00;

/** Makes the builder of an ad loader for one ad unit. */
public final class n_2 {
    public g0_2 a(Context context, String adUnitId, u00 adapterCreator) {
        return new g0_2(context, adUnitId);
    }
}
