package ads;

import android.widget.LinearLayout;

import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

/**
 * Mutable state for one native placement. The same instance is stored in AdCache.loadedAds once
 * loaded, so later lookups see these fields.
 */
public final class NativeAdSlot {

    // 基本信息
    public String placement = "";   // 广告位置标识
    public String adUnitId;    // 广告ID
    public boolean enabled = false;    // 是否启用

    // 广告列表与轮询
    public List<String> adIds; // 可用的广告ID列表
    /**
     * Advanced on each load failure and wrapped to 0 after the last id in adIds.
     */
    public int index = 0;          // 当前尝试的广告ID索引
    public int retryCount = 0;     // 重试次数

    // 广告对象
    public g5.c_2 nativeAd;
    public long loadTime;      // 加载时间
    public boolean preloaded = false;  // 是否已预加载

    // View 相关
    public NativeAdView adView;
    public LinearLayout fallbackView;

    // 展示状态
    public boolean shown;

    // 限额相关
    public int showLimit;      // 当日展示次数限制
    public int clickLimit;     // 当日点击次数限制
    public String showKey;     // 展示计数持久化Key
    public String clickKey;    // 点击计数持久化Key
    public String limitKey;    // 达到展示或点击时是否达到限额Key

    // 模式控制
    public int adMode = 1;         // 广告模式：1 或 2
    public boolean skipCache;  // 为真时加载后只通知监听器，不直接展示

    // 重试回调
    public AdRetryCallback callback;
}
