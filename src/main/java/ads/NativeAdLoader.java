/*
 * Drives native ad slots through request, load, display and refresh, using the shared AdCache and
 * AdLimits. showNativeAd attaches views, shows the fallback when a slot is disabled or capped,
 * binds a fresh cached ad, or calls requestAd. requestAd decides whether a new load is needed and
 * arms a retry callback. loadAd builds the SDK loader with two listeners: LoadListener takes the
 * loaded ad, and an anonymous listener counts shows and clicks toward daily caps, moves to the
 * next ad ID on failure and reloads when g() fires. pendingAds stops overlapping loads for the
 * same unit ID.
 */
package ads;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.ba0;
import com.google.android.gms.internal.ads.q30;
import com.google.android.gms.internal.ads.u00;
import com.google.android.material.imageview.ShapeableImageView;
import com.brarotec.happyness.cc.R;
import com.brarotec.happyness.cc.app.HappyApplication;

import z4.a3_2;
import z4.b3_2;
import z4.g0_2;
import z4.n_2;
import z4.p;
import z4.s3_2;

public final class NativeAdLoader {

    public final AdCache cache;
    public final AdLimits limits;

    /**
     * Creates the shared AdCache and AdLimits once, using double-checked locking on their volatile
     * instance fields, so every loader shares one cache.
     */
    public NativeAdLoader() {

        if (AdCache.instance == null) {
            synchronized (AdCache.class) {
                if (AdCache.instance == null) {
                    AdCache.instance = new AdCache();
                }
            }
        }

        cache = AdCache.instance;

        if (AdLimits.instance == null) {

            synchronized (AdLimits.class) {
                if (AdLimits.instance == null) {
                    AdLimits.instance = new AdLimits();
                }
            }
        }

        limits = AdLimits.instance;
    }

    /**
     * Notified by LoadListener, instead of binding, for slots with skipCache. It may be null, in
     * which case nothing is notified.
     */
    public AdReadyListener readyListener;

    /**
     * 销毁并移除指定的已展示广告
     *
     * @param adUnitId 广告单元ID
     */
    public void removeAd(String adUnitId) {

        // Only an ad already marked shown is destroyed. A loaded but unshown ad stays cached, and
        // a missing entry is ignored.
        NativeAdSlot s = cache.loadedAds.get(adUnitId);

        if (s != null) {

            if (s.shown) {

                // The layout switches to the fallback view before the ad object is released and
                // removed.
                AdCache.swapViews(s);

                s.nativeAd.a();

                cache.loadedAds.remove(adUnitId);
            }
        }
    }

    /**
     * 加载广告并通过回调返回是否成功
     */
    public void loadAd(final Context context, final NativeAdSlot s) {

        // These callbacks close over context and s, so retries and reloads reuse the same slot
        // object and its index.
        s4.c_2 listener = new s4.c_2() {

            @Override
            public void I() {

                // Click accounting: the global count and the slot's count each go up by one. A
                // value is stored only while it is at or below its limit, and reaching the limit
                // exactly also sets the matching flag. Example: Max_Total_Click is 5 and the
                // stored count is 4, giving 5, so 5 is written and Max_Total_Limit is set. A
                // stored 5 would give 6, and nothing is written.
                int totalClickLimit =
                        settings.PreferenceStore.getInt(
                                "Max_Total_Click");

                int globalClickCount =
                        settings.PreferenceStore.getInt(
                                "Total_click_num") + 1;

                if (globalClickCount < totalClickLimit) {
                    settings.PreferenceStore.putInt(
                            "Total_click_num",
                            globalClickCount);
                } else if (globalClickCount == totalClickLimit) {
                    settings.PreferenceStore.putInt(
                            "Total_click_num",
                            globalClickCount);
                    settings.PreferenceStore.putBoolean(
                            "Max_Total_Limit",
                            true);
                }

                int clickCount =
                        settings.PreferenceStore.getInt(
                                s.clickKey) + 1;

                // Same rule per slot, except that reaching clickLimit sets the slot's limitKey,
                // which isNativeLimited reads.
                if (clickCount < s.clickLimit) {
                    settings.PreferenceStore.putInt(
                            s.clickKey,
                            clickCount);
                } else if (clickCount == s.clickLimit) {
                    settings.PreferenceStore.putInt(
                            s.clickKey,
                            clickCount);
                    settings.PreferenceStore.putBoolean(
                            s.limitKey,
                            true);
                }
            }

            @Override
            public void d(adsdk.AdLoadError error) {

                // Failure path. The pending mark is cleared first so that the recursive loadAd can
                // set a new one.
                cache.pendingAds.remove(s.adUnitId);

                // Tries the ad IDs in order. Example with three IDs: a failure at index 0 loads
                // index 1, and a failure at 1 loads 2. A failure at 2 makes the index 3, which
                // resets it to 0 and runs the slot's retry callback instead of another load.
                s.index++;

                if (s.index < s.adIds.size()) {
                    loadAd(context, s);
                }

                if (s.index >= s.adIds.size()) {
                    s.index = 0;
                    // callback is null unless requestAd has set it. Without it, the chain ends
                    // after the last ID.
                    if (s.callback != null) {
                        s.callback.onRetry();
                    }
                }
            }

            @Override
            public void e() {

                // Each time this fires, an AdValueListener is registered on the slot's current ad.
                // The ad ID reported is the one at the slot's index when the value callback runs.
                s.nativeAd.h(new adsdk.AdValueListener() {
                    @Override
                    public void onAdValue(adsdk.AdValue
                                          value) {
                        ads.report.AdReporter
                                .getInstance()
                                .reportImpression(
                                        value,
                                        s.adUnitId,
                                        s.adIds.get(s.index),
                                        s.placement,
                                        "native"
                        );
                    }
                });

                // shown lets removeAd destroy this ad later.
                s.shown = true;

                // Show accounting follows the same at-or-below-limit rule as clicks, against
                // Max_Total_Show and the slot's showLimit. Once either flag is set,
                // isNativeLimited blocks further loads for the slot.
                int totalShowLimit =
                        settings.PreferenceStore.getInt(
                                "Max_Total_Show");

                int globalShowCount =
                        settings.PreferenceStore.getInt(
                                "Total_show_num") + 1;

                if (globalShowCount < totalShowLimit) {
                    settings.PreferenceStore.putInt(
                            "Total_show_num",
                            globalShowCount);
                } else if (globalShowCount == totalShowLimit) {
                    settings.PreferenceStore.putInt(
                            "Total_show_num",
                            globalShowCount);
                    settings.PreferenceStore.putBoolean(
                            "Max_Total_Limit",
                            true);
                }

                int showCount =
                        settings.PreferenceStore.getInt(
                                s.showKey) + 1;

                if (showCount < s.showLimit) {
                    settings.PreferenceStore.putInt(
                            s.showKey,
                            showCount);
                } else if (showCount == s.showLimit) {
                    settings.PreferenceStore.putInt(
                            s.showKey,
                            showCount);
                    settings.PreferenceStore.putBoolean(
                            s.limitKey,
                            true);
                }
            }

            @Override
            public void b() {
            }

            @Override
            public void f() {
            }

            @Override
            public void g() {

                // Drops the current ad, then loads a replacement unless the slot is capped or
                // already loading. A capped slot switches to its fallback view instead.
                if (cache.loadedAds.containsKey(
                        s.adUnitId)) {
                    cache.cancelAd(s.adUnitId);
                }

                if (!AdLimits.isNativeLimited(s)) {

                    if (!cache.isPending(s.adUnitId)) {
                        loadAd(context, s);
                    }

                } else {
                    cache.swapViews(s);
                }
            }
        };

        // Overwritten with the application's current request tag on every load, so impression
        // reports carry the tag from the latest loadAd.
        s.placement =
                HappyApplication.instance.requestTag;

        // AdMob 原生广告请求：至少需要一个非空的广告ID
        boolean hasAdId = false;

        if (s.adIds != null) {
            for (String id : s.adIds) {
                if (!TextUtils.isEmpty(id)) {
                    hasAdId = true;
                    break;
                }
            }
        }

        // With a null list, or one holding only empty IDs, the method returns without marking the
        // slot pending or notifying anything.
        if (!hasAdId) {
            return;
        }

        // The ID requested is the one at index, which the failure path advances. index must lie
        // within adIds.
        String placementId =
                s.adIds.get(s.index);

        // context is checked only after the ID checks, so a null context with no usable ID returns
        // quietly instead of throwing.
        if (context == null) {
            throw new NullPointerException(
                    "context cannot be null");
        }

        n_2 key =
                p.f.b;

        u00 setting = new u00();

        g0_2 adLoaderBuilder =
                (g0_2) new z4.j_2(
                        key,
                        context,
                        placementId, setting
                ).d(context, false);

        // LoadListener receives the loaded ad and completes the pending-to-loaded hand-off.
        g5.c_2.c_3 callback = new LoadListener(this, s);

        // A failure to register a listener is logged and swallowed. The load still goes ahead, but
        // that listener's callbacks never arrive.
        try {
            adLoaderBuilder.C2(new q30(callback));
        } catch (RemoteException e) {
            ba0.h("Failed to add google native ad listener",
                    e);
        }

        try {
            adLoaderBuilder.G4(
                    new s3_2(listener));
        } catch (RemoteException e) {
            ba0.h("Failed to set AdListener.", e);
        }

        s4.d_2 adLoader;
        try {
            adLoader =
                    new s4.d_2(
                            context,
                            adLoaderBuilder.b()
                    );
        } catch (RemoteException e) {
            // If building the loader fails, the error is logged and a loader is still made from
            // a3_2 and b3_2, so the code below can continue.
            ba0.e("Failed to build AdLoader.", e);
            b3_2 failedCallback =
                    new b3_2();
            adLoader =
                    new s4.d_2(
                            context,
                            new a3_2(
                                    failedCallback
                            )
                    );
        }

        boolean isLoading = false;

        // If this check throws, isLoading stays false and a request is sent.
        try {
            isLoading = adLoader.c.g();
        } catch (RemoteException e) {
            ba0.h(
                    "Failed to check if ad is loading.", e);
        }

        if (!isLoading) {

            // Records which mode this load used: 2 when secondaryLoadMode is on, otherwise 1.
            // requestAd compares it later when deciding whether to reload.
            s.adMode =
                    HappyApplication.instance.secondaryLoadMode
                            ? 2 : 1;

            // 发起请求
            cache.pendingAds.put(
                    s.adUnitId, new Object());

            adLoader.a(
                    new s4.e(
                            new s4.e.a_2()));
        }
    }

    /**
     * 尝试请求广告，加载成功后绑定到 nativeAdView
     */
    public void requestAd(final Context context, final NativeAdSlot s) {

        // A disabled slot gets neither a retry callback nor a load.
        if (!s.enabled) {
            return;
        }

        // The callback is replaced on every call, but retryCount lives in the slot and nothing
        // here resets it. So a slot gets at most one retry after running through all its IDs.
        s.callback = new AdRetryCallback() {

            @Override
            public void onRetry() {

                if (s.retryCount < 1) {

                    s.retryCount++;

                    if (!cache.isPending(s.adUnitId)) {
                        loadAd(context, s);
                    }
                }
            }
        };

        if (AdLimits.isNativeLimited(s)) {
            return;
        }

        boolean loadNow = false;

        if (cache.loadedAds.containsKey(
                s.adUnitId)) {

            // 加载超过 3000000 毫秒视为过期
            NativeAdSlot loaded =
                    cache.loadedAds.get(s.adUnitId);

            // 3000000 ms is 50 minutes. An ad loaded at 10:00 is still used at exactly 10:50 and
            // counts as expired from 10:50:00.001.
            boolean expired =
                    loaded != null &&
                            System.currentTimeMillis() - loaded.loadTime > 3000000L;

            if (expired) {

                // An expired ad is always released, but a replacement is requested only if no load
                // is pending.
                cache.cancelAd(s.adUnitId);

                if (!cache.isPending(s.adUnitId)) {
                    loadNow = true;
                }

            } else {

                NativeAdSlot cached =
                        cache.getAd(s.adUnitId);

                // A fresh ad is replaced only in secondary load mode, and only when it was loaded
                // in mode 1 and preloaded. The old ad stays cached until the new load overwrites
                // its entry.
                if (cached != null &&
                        HappyApplication.instance.secondaryLoadMode &&
                        cached.adMode == 1 &&
                        cached.preloaded &&
                        !cache.isPending(s.adUnitId)) {
                    loadNow = true;
                }
            }

        } else {

            // Nothing cached: load unless a request for this unit is already in flight.
            if (!cache.isPending(s.adUnitId)) {
                loadNow = true;
            }
        }

        if (loadNow) {
            loadAd(context, s);
        }
    }

    /**
     * 向原生广告视图中填充并更新广告
     *
     * @param s 广告位
     */
    public void bindNativeAd(NativeAdSlot s) {

        // Does nothing until both a view and a loaded ad exist. For slots without skipCache,
        // LoadListener calls this again once the ad arrives.
        if (s.adView == null ||
                s.nativeAd == null) {
            return;
        }

        NativeAdView adView = s.adView;

        g5.c_2 adObject = s.nativeAd;

        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        }

        View fallback = s.fallbackView;

        if (fallback != null) {
            fallback.setVisibility(View.GONE);
        }

        // Shows the first image from f() when that list is not empty and hides the view otherwise.
        // This view is never registered as an asset view.
        ShapeableImageView bigPicture =
                adView.findViewById(
                        R.id.local_big_pic);

        if (bigPicture != null) {
            bigPicture.setEnabled(false);
        }

        if (adObject.f().size() > 0) {

            if (bigPicture != null) {

                bigPicture.setVisibility(View.VISIBLE);

                bigPicture.setImageDrawable(
                        adObject.f().get(0).a());
            }

        } else {
            if (bigPicture != null) {
                bigPicture.setVisibility(View.GONE);
            }
        }

        ShapeableImageView appIcon =
                adView.findViewById(
                        R.id.local_app_icon);

        if (appIcon != null) {
            appIcon.setEnabled(false);
        }

        // The asset views are registered on adView before the getters below read them back, so
        // those getters return the layout's local_ views.
        adView.setIconView(appIcon);
        adView.setBodyView(
                adView.findViewById(R.id.local_body));
        adView.setHeadlineView(
                adView.findViewById(R.id.local_headline));
        adView.setCallToActionView(
                adView.findViewById(R.id.local_call_to_action));

        // A missing body or call-to-action text makes its view INVISIBLE, which keeps its space. A
        // missing icon uses GONE, which collapses it.
        if (adObject.b() == null) {

            if (adView.getBodyView() != null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            }

        } else {

            if (adView.getBodyView() != null) {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView)
                        adView.getBodyView())
                        .setText(adObject.b());
            }
        }

        if (adView.getHeadlineView() != null) {
            ((TextView)
                    adView.getHeadlineView())
                    .setText(adObject.d());
        }

        if (adObject.e() == null) {

            if (adView.getIconView() != null) {
                adView.getIconView().setVisibility(View.GONE);
            }

        } else {

            if (adView.getIconView() != null) {
                ((ImageView)
                        adView.getIconView())
                        .setImageDrawable(
                                adObject.e().b);

                adView.getIconView()
                        .setVisibility(View.VISIBLE);
            }
        }

        if (adObject.c() == null) {

            if (adView.getCallToActionView() != null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            }

        } else {

            if (adView.getCallToActionView() != null) {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button)
                        adView.getCallToActionView())
                        .setText(adObject.c());
            }
        }

        // setNativeAd comes last, after every asset view has been registered and filled.
        adView.setNativeAd(adObject);
    }

    /**
     * 显示原生广告
     */
    public void showNativeAd(Context context, NativeAdSlot s, NativeAdView adView, LinearLayout fallbackView) {

        // Views passed in are attached to the caller's slot first, so the fallback swap below has
        // views to work with even when the slot is disabled or capped.
        boolean needRequest;
        if (adView != null) s.adView = adView;
        if (fallbackView != null) s.fallbackView = fallbackView;

        if (!s.enabled) {
            cache.swapViews(s);
            return;
        }

        if (AdLimits.isNativeLimited(s)) {
            cache.swapViews(s);
            return;
        }

        if (cache.loadedAds.containsKey(s.adUnitId)) {

            // From here on, s is the cached slot object, which may not be the caller's, so the
            // views are attached to it again.
            s = cache.getAd(s.adUnitId);

            if (adView != null) {
                s.adView = adView;
            }

            if (fallbackView != null) {
                s.fallbackView = fallbackView;
            }

            // 加载超过 3000000 毫秒视为过期
            NativeAdSlot loaded = cache.loadedAds.get(s.adUnitId);

            boolean expired = loaded != null &&
                    System.currentTimeMillis() - loaded.loadTime > 3000000L;

            if (expired) {

                // An expired ad is released, and requestAd is called for the cached slot unless a
                // load is pending. requestAd rechecks enabled and the caps.
                cache.cancelAd(s.adUnitId);

                needRequest = !cache.isPending(s.adUnitId);

            } else {

                bindNativeAd(s);

                needRequest = false;
            }

        } else {

            // No new request is made when a load is already in flight, or for a skipCache slot,
            // which only notifies the ready listener.
            if (cache.isPending(s.adUnitId)) {

                needRequest = false;

            } else if (s.skipCache) {

                needRequest = false;

            } else {

                if (adView != null) {
                    s.adView = adView;
                }

                if (fallbackView != null) {
                    s.fallbackView = fallbackView;
                }

                needRequest = true;
            }
        }

        if (needRequest) {
            requestAd(context, s);
        }
    }
}
