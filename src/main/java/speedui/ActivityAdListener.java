package speedui;

import ads.AdReadyListener;
import ads.NativeAdSlot;

import com.brarotec.happyness.cc.speed.SpeedActivity;

/** When the speed screen's "ResultLocal" native ad arrives after the first show, it is shown unless already shown. */
public class ActivityAdListener implements AdReadyListener {
    public final SpeedActivity activity;

    public ActivityAdListener(SpeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdReady() {
        NativeAdSlot slot = activity.nativeAds.cache.getAd("ResultLocal");
        if (slot != null && !slot.shown) {
            activity.nativeAds.showNativeAd(activity, slot, activity.adView, activity.adContainer);
        }
    }
}
