package settings;

import android.text.TextUtils;

/** Extra gate of the "hapyyrr" ad rule: the backend has answered a click type (ClkType). */
public final class ConfigFlags {
    private ConfigFlags() {
    }

    public static boolean isEnabled() {
        return !TextUtils.isEmpty(PreferenceStore.getString("ClkType", ""));
    }
}
