package listeners;

import ads.AdReadyListener;
import ads.NativeAdSlot;

import com.brarotec.happyness.cc.relax.RelaxActivity;

/** When the result screen's "ResultLocal" native ad arrives after the first show, it is shown unless already shown. */
public class ResultAdListener implements AdReadyListener {
    public final RelaxActivity activity;

    public ResultAdListener(RelaxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdReady() {
        NativeAdSlot slot = activity.nativeAds.cache.getAd("ResultLocal");
        if (slot != null && !slot.shown) {
            activity.nativeAds.showNativeAd(activity, slot, activity.adView, activity.localRootHolder);
        }
    }
}
