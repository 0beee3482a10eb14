/*
 * Reacts to events on one loaded interstitial and feeds them back into the manager, the cache and
 * the preference counters. B() notifies the activity handler, marks the ad closed, evicts the ad,
 * and may reload it. E() attaches impression reporting, marks the ad open, advances the show
 * counters, then evicts the ad and may reload it. r() advances the click counters. s() runs the
 * caller's task listener. G() does nothing.
 */
package ads;

import com.brarotec.happyness.cc.app.HappyApplication;

import adsdk.AdValue;
import adsdk.AdValueListener;
import handlers.ActivityAdHandler;
import ads.report.AdReporter;
import settings.PreferenceStore;
import app.signals.SignalUtils;

public final class InterstitialAdListener extends android.support.v4.media.a_2 {
    public final AdLoadCallback callback;

    public InterstitialAdListener(AdLoadCallback adLoadCallback) {
        this.callback = adLoadCallback;
    }

    @Override
    public final void B() {
        AdLoadCallback adLoadCallback = this.callback;
        InterstitialAdManager interstitialAdManager = adLoadCallback.manager;
        // The cast assumes the attached handler is an ActivityAdHandler. Nothing is sent once
        // reset() has detached it.
        AdHandler adHandler = interstitialAdManager.adHandler;
        if (adHandler != null) {
            ((ActivityAdHandler) adHandler).host.timedOut = true;
            ((ActivityAdHandler) adHandler).host.uiHandler.sendEmptyMessage(10);
        }
        HappyApplication.instance.fullScreenAdClosed = true;
        InterstitialAdCache interstitialAdCache = interstitialAdManager.cache;
        AdUnitConfig adUnitConfig = adLoadCallback.config;
        // After eviction, canShow and show use the Backup slot for this id until a new load
        // arrives. With useBackup set, a reload from a freshly built config starts unless one is
        // already pending.
        interstitialAdCache.clearLoadedAd(adUnitConfig.adUnitId);
        if (adUnitConfig.useBackup && !interstitialAdCache.isPending(adUnitConfig.adUnitId)) {
            AdUnitConfig freshConfig = SignalUtils.buildInterstitialConfig(adUnitConfig.adUnitId);
            interstitialAdManager.loadAd(adLoadCallback.context, freshConfig);
        }
    }

    @Override
    public final void E() {
        AdLoadCallback adLoadCallback = this.callback;
        // This must run before clearLoadedAd below, which nulls loadedAd on this same config
        // object.
        adLoadCallback.config.loadedAd.setAdValueListener(new AdValueListener() {
            @Override
            public final void onAdValue(AdValue adValue) {
                AdReporter adReporterInstance = AdReporter.getInstance();
                AdUnitConfig adUnitConfig = InterstitialAdListener.this.callback.config;
                // onLoaded leaves adUnitIndex unchanged, so the reported id is the one whose load
                // succeeded, unless the config has since been reused for another load.
                adReporterInstance.reportImpression(adValue, adUnitConfig.adUnitId, adUnitConfig.adUnitIds.get(adUnitConfig.adUnitIndex), adUnitConfig.requestTag, "intersitial");
            }
        });
        HappyApplication.instance.fullScreenAdClosed = false;
        InterstitialAdManager interstitialAdManager = adLoadCallback.manager;
        int maxTotalShow = PreferenceStore.getInt("Max_Total_Show");
        // The counter advances only while it stays at or below the maximum. With Max_Total_Show 5
        // and a stored count of 4, the new count 5 equals the max, so 5 is stored and
        // Max_Total_Limit is set. At 5, neither branch matches and nothing changes.
        if (PreferenceStore.getInt("Total_show_num") + 1 < maxTotalShow) {
            PreferenceStore.putInt("Total_show_num", PreferenceStore.getInt("Total_show_num") + 1);
        } else if (PreferenceStore.getInt("Total_show_num") + 1 == maxTotalShow) {
            PreferenceStore.putInt("Total_show_num", PreferenceStore.getInt("Total_show_num") + 1);
            PreferenceStore.putBoolean("Max_Total_Limit", true);
        }
        AdUnitConfig adUnitConfig = adLoadCallback.config;
        int maxShowsPerSession = adUnitConfig.maxShowsPerSession;
        // Uses the same capped count for this slot. Reaching maxShowsPerSession sets
        // limitReachedKey, which the click cap in r() also sets.
        if (PreferenceStore.getInt(adUnitConfig.showCountKey) + 1 < maxShowsPerSession) {
            PreferenceStore.putInt(adUnitConfig.showCountKey, PreferenceStore.getInt(adUnitConfig.showCountKey) + 1);
        } else if (PreferenceStore.getInt(adUnitConfig.showCountKey) + 1 == maxShowsPerSession) {
            PreferenceStore.putInt(adUnitConfig.showCountKey, PreferenceStore.getInt(adUnitConfig.showCountKey) + 1);
            PreferenceStore.putBoolean(adUnitConfig.limitReachedKey, true);
        }
        InterstitialAdCache interstitialAdCache = interstitialAdManager.cache;
        interstitialAdCache.clearLoadedAd(adUnitConfig.adUnitId);
        if (adUnitConfig.useBackup && !interstitialAdCache.isPending(adUnitConfig.adUnitId)) {
            AdUnitConfig freshConfig = SignalUtils.buildInterstitialConfig(adUnitConfig.adUnitId);
            interstitialAdManager.loadAd(adLoadCallback.context, freshConfig);
        }
    }

    @Override
    public final void r() {
        AdLoadCallback adLoadCallback = this.callback;
        AdUnitConfig adUnitConfig = adLoadCallback.config;
        // Clicks follow the same capping rule as shows, and on reaching the cap they set the same
        // Max_Total_Limit flag.
        int maxTotalClick = PreferenceStore.getInt("Max_Total_Click");
        if (PreferenceStore.getInt("Total_click_num") + 1 < maxTotalClick) {
            PreferenceStore.putInt("Total_click_num", PreferenceStore.getInt("Total_click_num") + 1);
        } else if (PreferenceStore.getInt("Total_click_num") + 1 == maxTotalClick) {
            PreferenceStore.putInt("Total_click_num", PreferenceStore.getInt("Total_click_num") + 1);
            PreferenceStore.putBoolean("Max_Total_Limit", true);
        }
        int maxClicksPerSession = adUnitConfig.maxClicksPerSession;
        if (PreferenceStore.getInt(adUnitConfig.clickCountKey) + 1 < maxClicksPerSession) {
            PreferenceStore.putInt(adUnitConfig.clickCountKey, PreferenceStore.getInt(adUnitConfig.clickCountKey) + 1);
        } else if (PreferenceStore.getInt(adUnitConfig.clickCountKey) + 1 == maxClicksPerSession) {
            PreferenceStore.putInt(adUnitConfig.clickCountKey, PreferenceStore.getInt(adUnitConfig.clickCountKey) + 1);
            PreferenceStore.putBoolean(adUnitConfig.limitReachedKey, true);
        }
    }

    @Override
    public final void s() {
        // Runs the listener that show() stored on the config, then sets the closed flag. Unlike
        // B(), it neither evicts nor reloads.
        AdUnitConfig adUnitConfig = this.callback.config;
        TaskCallback taskCallback = adUnitConfig.listener;
        if (taskCallback != null) {
            taskCallback.onComplete();
        }
        HappyApplication.instance.fullScreenAdClosed = true;
    }

    @Override
    public final void G() {
    }
}
