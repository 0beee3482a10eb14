// Stand-in for Firebase Remote Config (FirebaseRemoteConfig). The "server" is a JSON file of
// key -> value: its path is the system property happy.remote.config (default
// stubs/remote-config.json, relative to the working directory). A string value is taken as is;
// any other JSON value (object, array, number, ...) is taken as its JSON text, the way a JSON
// parameter reaches the app as a string.
package b9;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import k6.i_2;
import k6.l_2;

public final class c_2 {
    public static final String CONFIG_PATH_PROPERTY = "happy.remote.config";
    public static final String DEFAULT_CONFIG_PATH = "stubs/remote-config.json";

    /** Background executor of the config's tasks; one thread, so tasks run in the order given. */
    public final ExecutorService c = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "remote-config");
        t.setDaemon(true);
        return t;
    });

    private h_2 settings = new h_2(new h_2.a_2());
    private Map<String, String> fetched;
    private long lastFetchMillis;
    private volatile Map<String, String> active = Collections.emptyMap();

    c_2() {
    }

    synchronized void applySettings(h_2 newSettings) {
        this.settings = newSettings;
    }

    /**
     * ensureInitialized: the activated values live in memory, so the task completes once the
     * tasks queued before it have run.
     */
    public i_2<Void> c() {
        return l_2.c(() -> null, c);
    }

    /**
     * fetchAndActivate: reads the server file (unless the last fetch is younger than the minimum
     * fetch interval), then activates the fetched values. The result is true when the active
     * values changed. A missing or unreadable file fails the task and leaves the values as they
     * were.
     */
    public i_2<Boolean> a() {
        return l_2.c(() -> {
            Map<String, String> values;
            synchronized (c_2.this) {
                long now = System.currentTimeMillis();
                if (fetched == null || now - lastFetchMillis >= settings.a * 1000L) {
                    fetched = readServer();
                    lastFetchMillis = now;
                }
                values = fetched;
            }
            if (values.equals(active)) {
                return false;
            }
            active = values;
            return true;
        }, c);
    }

    /** getString: the active value of the key, or "" when it has none. */
    public String b(String key) {
        String value = active.get(key);
        return value != null ? value : "";
    }

    private static Map<String, String> readServer() throws IOException {
        Path path = Paths.get(System.getProperty(CONFIG_PATH_PROPERTY, DEFAULT_CONFIG_PATH));
        JsonObject root;
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("Unreadable remote config " + path, e);
        }
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
            JsonElement value = entry.getValue();
            boolean isString = value.isJsonPrimitive() && value.getAsJsonPrimitive().isString();
            values.put(entry.getKey(), isString ? value.getAsString() : value.toString());
        }
        return Collections.unmodifiableMap(values);
    }
}
