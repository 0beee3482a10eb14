// Stand-in for the Shadowsocks VPN service itself, run in-process (no tunnel is opened): it
// starts and stops for the selected profile and tells every bound client about its state.
package service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.shadowsocks.database.PrivateDatabase;
import com.github.shadowsocks.database.Profile;

import java.util.ArrayList;
import java.util.List;

import state.ConnectionState;

public final class VpnServiceCore {
    private static final List<ServiceBinder> clients = new ArrayList<>();
    private static ConnectionState state = ConnectionState.Idle;
    private static long selectedProfileId;
    private static Context appContext;

    private VpnServiceCore() {
    }

    /**
     * Remembers the application context the profile database is opened with. Another application
     * instance means another process: the service starts afresh there (Idle, no clients, no profile).
     */
    public static synchronized void attach(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext != null && appContext != app) {
            clients.clear();
            state = ConnectionState.Idle;
            selectedProfileId = 0L;
        }
        appContext = app;
    }

    /** The application context: the one attached, else the running application's. */
    public static synchronized Context context() {
        if (appContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                appContext = (Context) app;
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("no application context", ex);
            }
        }
        return appContext;
    }

    public static synchronized ConnectionState getState() {
        return state;
    }

    public static synchronized void selectProfile(long id) {
        selectedProfileId = id;
    }

    static synchronized void register(ServiceBinder client) {
        if (!clients.contains(client)) {
            clients.add(client);
        }
    }

    static synchronized void unregister(ServiceBinder client) {
        clients.remove(client);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Connecting, then Connected for the selected profile (Stopped with a message when it is missing). */
    public static void start() {
        post(() -> {
            ConnectionState now = getState();
            if (now == ConnectionState.Connecting || now == ConnectionState.Connected || now == ConnectionState.Stopping) {
                return;
            }
            changeState(ConnectionState.Connecting, null);
            post(VpnServiceCore::finishConnect);
        });
    }

    private static void finishConnect() {
        if (getState() != ConnectionState.Connecting) {
            return;
        }
        long id;
        synchronized (VpnServiceCore.class) {
            id = selectedProfileId;
        }
        Profile profile = null;
        try {
            profile = PrivateDatabase.b_2.a().f(id);
        } catch (RuntimeException ex) {
            changeState(ConnectionState.Stopped, "profile not readable: " + ex.getMessage());
            return;
        }
        if (profile == null) {
            changeState(ConnectionState.Stopped, "no profile selected");
        } else {
            changeState(ConnectionState.Connected, null);
        }
    }

    /** Stopping, then Stopped, when the service is running; nothing otherwise. */
    public static void stop() {
        post(() -> {
            ConnectionState now = getState();
            if (now != ConnectionState.Connecting && now != ConnectionState.Connected) {
                return;
            }
            changeState(ConnectionState.Stopping, null);
            post(() -> {
                changeState(ConnectionState.Stopped, null);
                for (ServiceBinder client : snapshot()) {
                    client.deliverTrafficPersisted();
                }
            });
        });
    }

    /** A running service takes up the selected profile again: Connecting, then Connected. */
    public static void reload() {
        post(() -> {
            if (getState() != ConnectionState.Connected) {
                return;
            }
            changeState(ConnectionState.Connecting, null);
            post(VpnServiceCore::finishConnect);
        });
    }

    private static synchronized List<ServiceBinder> snapshot() {
        return new ArrayList<>(clients);
    }

    private static void changeState(ConnectionState next, String message) {
        synchronized (VpnServiceCore.class) {
            state = next;
        }
        for (ServiceBinder client : snapshot()) {
            client.deliverState(next, message);
        }
    }
}
