/*
 * A static wrapper around one private SharedPreferences file with a single shared editor. init
 * must run before any getter or putter, because until then prefs and editor are null.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one SharedPreferences file, opened by HappyApplication. */
public final class PreferenceStore {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    private PreferenceStore() {
    }

    public static void init(Context context) {
        prefs = context.getSharedPreferences("happy_prefs", Context.MODE_PRIVATE);
        // This one editor is reused for every put.
        editor = prefs.edit();
    }

    public static String getString(String key) {
        return prefs.getString(key, "");
    }

    public static String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public static int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public static void putString(String key, String value) {
        // commit writes to disk at once and returns before the next read, so every read sees the
        // new value; its boolean result is not checked.
        editor.putString(key, value).commit();
    }

    public static void putInt(String key, int value) {
        editor.putInt(key, value).commit();
    }

    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).commit();
    }
}
