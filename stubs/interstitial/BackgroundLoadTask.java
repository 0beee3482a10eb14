// Stand-in for the Google Mobile Ads SDK's background interstitial load.
package interstitial;

import android.content.Context;

import com.google.android.gms.internal.ads.cz;

/** Starts an interstitial load from a background thread. */
public final class BackgroundLoadTask implements Runnable {
    private final Context context;
    private final String adUnitId;
    private final AdRequest adRequest;
    private final InterstitialLoadCallback callback;

    public BackgroundLoadTask(Context context, String adUnitId, AdRequest adRequest, InterstitialLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.callback = callback;
    }

    @Override
    public void run() {
        new cz(context, adUnitId).g(adRequest.requestData, callback);
    }
}
