// Stand-in for the Google Mobile Ads SDK's process-wide initialization state.
package z4;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.ba0;

import java.util.ArrayList;

import x4.b_2;

/**
 * One per process (c()). Callers lock {@link #a} to read {@link #c} (initializing) and {@link #d}
 * (initialized) and to queue listeners in {@link #b}; {@link #e} guards the setup, which connects
 * the settings manager {@link #f} (a) and starts it (e). Its completion (r2_2) runs the listeners.
 */
public final class s2_2 {
    private static s2_2 instance;

    public final Object a = new Object();
    public final ArrayList<b_2> b = new ArrayList<>();
    public boolean c;
    public boolean d;
    public final Object e = new Object();
    public e1_2 f;

    private s2_2() {
    }

    public static synchronized s2_2 c() {
        if (instance == null) {
            instance = new s2_2();
        }
        return instance;
    }

    /** Connects the settings manager, once. */
    public void a(Context context) throws RemoteException {
        if (f == null) {
            f = new e1_2();
        }
    }

    /** Whether initialization has completed. */
    public boolean b() {
        synchronized (a) {
            return d;
        }
    }

    /** Starts initialization on the calling thread; completion is posted to the main looper. */
    public void e(Context context) {
        try {
            a(context);
            f.i();
        } catch (RemoteException ex) {
            ba0.h("MobileAdsSettingManager initialization failed", ex);
        }
    }

    /** Called by r2_2 when initialization has completed. */
    void onInitialized() {
        ArrayList<b_2> listeners;
        synchronized (a) {
            c = false;
            d = true;
            listeners = new ArrayList<>(b);
            b.clear();
        }
        for (b_2 listener : listeners) {
            listener.a();
        }
    }
}
