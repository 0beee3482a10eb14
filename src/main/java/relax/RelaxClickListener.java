package relax;

import ads.AdReadyListener;
import ads.NativeAdSlot;

import com.brarotec.happyness.cc.chose.ChoseActivity;

/** When the chooser's "ChoseLocal" native ad arrives after the first show, it is shown unless already shown. */
public class RelaxClickListener implements AdReadyListener {
    public final ChoseActivity activity;

    public RelaxClickListener(ChoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdReady() {
        NativeAdSlot slot = activity.nativeAds.cache.getAd("ChoseLocal");
        if (slot != null && !slot.shown) {
            activity.nativeAds.showNativeAd(activity, slot, activity.nativeAdView, activity.adHolder);
        }
    }
}
