package prefs;

import settings.PreferenceStore;

/**
 * Remote switches stored by StartActivity, read by the rule of the ad settings: "happyaa" is on,
 * "hapyyrr" is on for referred users (App_Is_Refer110).
 */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    static boolean isOn(String key) {
        String value = PreferenceStore.getString(key, "");
        return "happyaa".equals(value)
                || "hapyyrr".equals(value) && PreferenceStore.getBoolean("App_Is_Refer110", false);
    }

    /** Hi_Can_Speed: the analyze flow and the speed row. */
    public static boolean isAnalyzeMode() {
        return isOn("Hi_Can_Speed");
    }

    /** Hi_Can_Info: the new-user report. */
    public static boolean isReportEnabled() {
        return isOn("Hi_Can_Info");
    }
}
