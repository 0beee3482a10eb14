// Stand-in for the Shadowsocks VPN service connection (the client that binds the service and
// receives its callbacks). The service runs in-process (VpnServiceCore), so binding is direct;
// every callback arrives on the main looper.
package service;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import state.ConnectionState;

/**
 * Reaches the in-process VpnServiceCore by direct calls rather than Android service binding, so
 * onServiceConnected arrives on the next main-looper turn and onBinderDied is never called.
 */
public final class ServiceBinder {

    /** What a bound screen is told. */
    public interface ServiceCallback {
        void onServiceConnected(ServiceStatus status);

        void onStateChanged(ConnectionState state, String message);

        void onSpeedUpdate(ServiceEvent event);

        void onTrafficPersisted();

        void onServiceDisconnected();

        void onBinderDied();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ServiceCallback callback;
    private boolean bound;
    private long updateInterval;
    private long lastTx = -1L;
    private long lastRx = -1L;
    private long lastSampleAt;

    private final Runnable trafficTick = new Runnable() {
        @Override
        public void run() {
            if (!bound || updateInterval <= 0L) {
                return;
            }
            sampleTraffic();
            handler.postDelayed(this, updateInterval);
        }
    };

    public void connect(Context context, ServiceCallback cb) {
        if (bound) {
            return;
        }
        VpnServiceCore.attach(context);
        bound = true;
        callback = cb;
        VpnServiceCore.register(this);
        handler.post(() -> {
            if (bound && callback == cb) {
                cb.onServiceConnected(new ServiceStatus(this));
            }
        });
        restartTraffic();
    }

    public void disconnect(Context context) {
        VpnServiceCore.unregister(this);
        bound = false;
        callback = null;
        handler.removeCallbacks(trafficTick);
    }

    /** Traffic reports every ms milliseconds while connected; 0 stops them. */
    public void setUpdateInterval(long ms) {
        updateInterval = ms;
        restartTraffic();
    }

    boolean isBound() {
        return bound;
    }

    private void restartTraffic() {
        handler.removeCallbacks(trafficTick);
        lastTx = -1L;
        lastRx = -1L;
        if (bound && updateInterval > 0L) {
            sampleTraffic();
            handler.postDelayed(trafficTick, updateInterval);
        }
    }

    private void sampleTraffic() {
        // Speeds come from device-wide TrafficStats totals, so they count every app and interface,
        // unlike Shadowsocks, which reports only the tunnel's own traffic.
        long tx = Math.max(0L, TrafficStats.getTotalTxBytes());
        long rx = Math.max(0L, TrafficStats.getTotalRxBytes());
        long now = SystemClock.elapsedRealtime();
        if (lastTx >= 0L && VpnServiceCore.getState() == ConnectionState.Connected && callback != null) {
            long elapsed = Math.max(1L, now - lastSampleAt);
            long up = Math.max(0L, tx - lastTx) * 1000L / elapsed;
            long down = Math.max(0L, rx - lastRx) * 1000L / elapsed;
            callback.onSpeedUpdate(new ServiceEvent(up, down));
        }
        lastTx = tx;
        lastRx = rx;
        lastSampleAt = now;
    }

    void deliverState(ConnectionState state, String message) {
        ServiceCallback cb = callback;
        if (bound && cb != null) {
            cb.onStateChanged(state, message);
        }
    }

    void deliverTrafficPersisted() {
        ServiceCallback cb = callback;
        if (bound && cb != null) {
            cb.onTrafficPersisted();
        }
    }
}
