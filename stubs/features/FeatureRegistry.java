// Stand-in for the Facebook-SDK-like feature manager: which optional SDK features are switched on.
package features;

import java.util.HashMap;

public final class FeatureRegistry {
    /** Told whether a checked feature is enabled. */
    public interface Callback {
        void onCompleted(boolean enabled);
    }

    public enum Feature {
        CrashReport,
        ErrorReport,
        AnrReport
    }

    /** Enabled state per feature; a feature that was never set is off. */
    public static final HashMap<Feature, Boolean> featureMap = new HashMap<>();

    private FeatureRegistry() {}

    public static boolean isEnabled(Feature feature) {
        synchronized (featureMap) {
            Boolean enabled = featureMap.get(feature);
            return enabled != null && enabled;
        }
    }

    public static void setEnabled(Feature feature, boolean enabled) {
        synchronized (featureMap) {
            featureMap.put(feature, enabled);
        }
    }
}
