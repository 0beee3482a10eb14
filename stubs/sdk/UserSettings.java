// Stand-in for the Facebook-SDK-like user settings: whether automatic event logging is on.
package sdk;

public final class UserSettings {
    private static volatile boolean autoLogEnabled = true;

    private UserSettings() {}

    public static boolean isAutoLogEnabled() {
        return autoLogEnabled;
    }

    public static void setAutoLogEnabled(boolean enabled) {
        autoLogEnabled = enabled;
    }
}
