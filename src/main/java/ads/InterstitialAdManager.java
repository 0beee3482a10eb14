/*
 * Loads and shows interstitials for named slots, using the shared InterstitialAdCache and AdLimits
 * singletons. loadIfNeeded decides whether a slot needs a request and calls loadAd. loadAd marks
 * the slot pending and starts the request with an AdLoadCallback, which later fills the cache.
 * canShow and show read the cache, and fall back to the "Backup" slot when a slot has nothing
 * loaded. Expired entries are evicted during these checks, not on a timer.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.br;
import com.google.android.gms.internal.ads.cz;
import com.google.android.gms.internal.ads.ks;
import com.google.android.gms.internal.ads.rq;
import com.google.android.gms.internal.ads.s90;
import com.brarotec.happyness.cc.app.HappyApplication;

import java.util.Iterator;
import java.util.List;

import base.BaseActivity;
import adsconfig.AdsRegistry;
import checks.Preconditions;
import interstitial.AdRequest;
import interstitial.BackgroundLoadTask;
import settings.PreferenceStore;
import app.signals.SignalUtils;

public final class InterstitialAdManager {
    /**
     * Nothing here assigns it except reset(), which nulls it. The listener notifies it when it is
     * non-null.
     */
    public AdHandler adHandler;
    public final InterstitialAdCache cache;
    public final AdLimits limitChecker;

    /**
     * Every manager shares one cache and one limit checker, each created on first construction, so
     * ads loaded through one manager are visible to all of them.
     */
    public InterstitialAdManager() {
        if (InterstitialAdCache.instance == null) {
            synchronized (InterstitialAdCache.class) {
                if (InterstitialAdCache.instance == null) {
                    InterstitialAdCache.instance = new InterstitialAdCache();
                }
            }
        }
        this.cache = InterstitialAdCache.instance;
        if (AdLimits.instance == null) {
            synchronized (AdLimits.class) {
                if (AdLimits.instance == null) {
                    AdLimits.instance = new AdLimits();
                }
            }
        }
        this.limitChecker = AdLimits.instance;
    }

    /**
     * Detaches the splash's handler. Loaded and pending ads stay in the shared cache.
     */
    public final void reset() {
        this.adHandler = null;
    }

    // True when no non-empty ad unit id is configured.
    public static boolean hasNoAdUnitIds(AdUnitConfig adUnitConfig) {
        List<String> list = adUnitConfig.adUnitIds;
        if (list == null) {
            return true;
        }
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            if (!TextUtils.isEmpty(it.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs at the start of canShow and show, before any limit is checked.
     */
    public final void ensureInitialized() {
        AdLimits.resetDailyCounters();
    }

    public final boolean canShow(String adUnitId) {
        ensureInitialized();
        // The enabled flag and limits come from a freshly built config, not from the cached one.
        AdUnitConfig config = SignalUtils.buildInterstitialConfig(adUnitId);
        if (config.enabled) {
            if (!AdLimits.isInterstitialLimited(config) && !hasNoAdUnitIds(config)) {
                InterstitialAdCache interstitialAdCache = this.cache;
                // A live entry of the slot's own returns true. An expired one is evicted and
                // returns false without trying Backup. With no entry of its own, Backup decides:
                // it must be loaded, enabled and unexpired, and Backup_Fun_Limit must be unset.
                if (interstitialAdCache.containsAd(adUnitId)) {
                    if (interstitialAdCache.isExpired(config.adUnitId)) {
                        interstitialAdCache.clearLoadedAd(config.adUnitId);
                        return false;
                    }
                } else {
                    if (PreferenceStore.getBoolean("Backup_Fun_Limit", false)) {
                        return false;
                    }
                    if (!interstitialAdCache.containsAd("Backup") || !SignalUtils.buildInterstitialConfig("Backup").enabled) {
                        return false;
                    }
                    if (interstitialAdCache.isExpired("Backup")) {
                        interstitialAdCache.clearLoadedAd("Backup");
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    public final void loadAd(Context context, AdUnitConfig adUnitConfig) {
        if (hasNoAdUnitIds(adUnitConfig)) {
            return;
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(builder);
        // The slot is marked pending before the request starts. loadIfNeeded and RetryCallback
        // then skip duplicate requests until AdLoadCallback removes the mark on success or
        // failure.
        this.cache.pendingLoads.put(adUnitConfig.adUnitId, new Object());
        HappyApplication happyApplication = HappyApplication.instance;
        // adSource records the app mode at request time, and canShowNow and loadIfNeeded compare
        // against it later.
        adUnitConfig.adSource = happyApplication.secondaryLoadMode ? 2 : 1;
        adUnitConfig.requestTag = happyApplication.requestTag;
        // adUnitIndex selects which configured id is requested, and AdLoadCallback advances it on
        // failure.
        String adUnitId = adUnitConfig.adUnitIds.get(adUnitConfig.adUnitIndex);
        AdLoadCallback adLoadCallback = new AdLoadCallback(context, adUnitConfig, this);
        if (context == null) {
            throw new NullPointerException("Context cannot be null.");
        }
        Preconditions.checkNotNull(adUnitId, "AdUnitId cannot be null.");
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        br.b(context);
        // When both flag checks hold, the request runs as a BackgroundLoadTask through s90.b.
        // Otherwise it is issued directly on this thread.
        if ((Boolean) ks.i.d()) {
            rq flag = br.B8;
            if ((Boolean) AdsRegistry.instance.flags.get(flag)) {
                s90.b.execute(new BackgroundLoadTask(context, adUnitId, adRequest, adLoadCallback));
                return;
            }
        }
        new cz(context, adUnitId).g(adRequest.requestData, adLoadCallback);
    }

    public final void loadIfNeeded(Context context, AdUnitConfig adUnitConfig) {
        // The "Start" slot loads even when disabled. The retry callback is installed before the
        // limit check, so a limited slot still receives one, but no load starts.
        if (!adUnitConfig.enabled && !adUnitConfig.adUnitId.equalsIgnoreCase("Start")) {
            return;
        }
        adUnitConfig.retryCallback = new RetryCallback(context, adUnitConfig, this);
        if (AdLimits.isInterstitialLimited(adUnitConfig)) {
            return;
        }
        InterstitialAdCache interstitialAdCache = this.cache;
        // There are three cases. If nothing is loaded, load unless a load is pending. If the ad is
        // expired, evict it, then load unless pending. If the ad came from source 1 with
        // autoReload set and the app is now in secondary mode, load a replacement unless pending;
        // its result overwrites the entry when it arrives.
        if (!interstitialAdCache.containsAd(adUnitConfig.adUnitId)) {
            if (interstitialAdCache.isPending(adUnitConfig.adUnitId)) {
                return;
            }
            loadAd(context, adUnitConfig);
        } else if (interstitialAdCache.isExpired(adUnitConfig.adUnitId)) {
            interstitialAdCache.clearLoadedAd(adUnitConfig.adUnitId);
            if (!interstitialAdCache.isPending(adUnitConfig.adUnitId)) {
                loadAd(context, adUnitConfig);
            }
        } else {
            AdUnitConfig loadedAd = interstitialAdCache.getLoadedAd(adUnitConfig.adUnitId);
            if (loadedAd != null && loadedAd.adSource == 1 && loadedAd.autoReload && HappyApplication.instance.secondaryLoadMode && !interstitialAdCache.isPending(adUnitConfig.adUnitId)) {
                loadAd(context, adUnitConfig);
            }
        }
    }

    public final void show(Activity activity, String adUnitId, TaskCallback taskCallback) {
        ensureInitialized();
        InterstitialAdCache interstitialAdCache = this.cache;
        // The listener is stored on the cached config so that s() can run it later. A disabled
        // slot returns without showing and without calling the listener.
        if (interstitialAdCache.containsAd(adUnitId)) {
            AdUnitConfig loadedAd = interstitialAdCache.getLoadedAd(adUnitId);
            loadedAd.listener = taskCallback;
            interstitialAdCache.loadedAds.put(loadedAd.adUnitId, loadedAd);
            if (!loadedAd.enabled) {
                return;
            } else {
                adUnitId = loadedAd.adUnitId;
            }
        } else {
            // Backup is used only when it is loaded, Backup_Fun_Limit is unset and its cached
            // config is enabled. Expiry is not checked on this path.
            if (!interstitialAdCache.containsAd("Backup")) {
                return;
            }
            if (PreferenceStore.getBoolean("Backup_Fun_Limit", false)) {
                return;
            }
            AdUnitConfig loadedAd2 = interstitialAdCache.getLoadedAd("Backup");
            if (loadedAd2 == null || !loadedAd2.enabled) {
                return;
            }
            loadedAd2.listener = taskCallback;
            interstitialAdCache.loadedAds.put(loadedAd2.adUnitId, loadedAd2);
            adUnitId = "Backup";
        }
        showLoaded(activity, adUnitId);
    }

    public final void showLoaded(Activity activity, String adUnitId) {
        AdUnitConfig loadedAd = this.cache.getLoadedAd(adUnitId);
        // An unknown id shows nothing.
        if (loadedAd != null) {
            loadedAd.loadedAd.show(activity);
        }
    }

    public final void showWithFallback(BaseActivity baseActivity, AdUnitConfig adUnitConfig) {
        // Only a disabled slot completes the listener at once. A limited, missing or expired slot
        // returns without showing and without calling it, and an expired entry is evicted.
        if (SignalUtils.buildInterstitialConfig(adUnitConfig.adUnitId).enabled) {
            if (!AdLimits.isInterstitialLimited(adUnitConfig)) {
                InterstitialAdCache interstitialAdCache = this.cache;
                if (interstitialAdCache.containsAd(adUnitConfig.adUnitId)) {
                    if (interstitialAdCache.isExpired(adUnitConfig.adUnitId)) {
                        interstitialAdCache.clearLoadedAd(adUnitConfig.adUnitId);
                    } else {
                        showLoaded(baseActivity, adUnitConfig.adUnitId);
                    }
                }
            }
        } else {
            TaskCallback taskCallback = adUnitConfig.listener;
            if (taskCallback != null) {
                taskCallback.onComplete();
            }
        }
    }
}
