/*
 * Mutable per-slot state shared by the loader, the cache and the listener: which ids to try, the
 * loaded ad with its load time, callbacks, and the preference keys used for limits.
 */
package ads;

import java.util.List;

import interstitial.InterstitialAd;

public final class AdUnitConfig {
    public String adUnitId;
    public AdRetryCallback retryCallback;

    /**
     * These ids are tried in order, and adUnitIndex points at the current entry.
     */
    public List<String> adUnitIds;
    public int adUnitIndex = 0;
    public int retryCount = 0;
    public InterstitialAd loadedAd;
    public long loadedAtMillis;
    public TaskCallback listener;
    public boolean enabled = false;
    public boolean autoReload = false;
    public boolean useBackup = false;
    public String showCountKey;
    public String clickCountKey;
    public String limitReachedKey;
    public int maxShowsPerSession;
    public int maxClicksPerSession;
    public String requestTag = "";
    /**
     * Either 1 or 2, set by loadAd from secondaryLoadMode.
     */
    public int adSource = 1;
}
