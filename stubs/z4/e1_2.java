// Stand-in for the Google Mobile Ads SDK's settings manager.
package z4;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.u00;

import adsdk.AdsStandIn;

/** Takes the completion listener (n2) and the adapter creator (a3); i initializes. */
public final class e1_2 {
    private r2_2 initListener;
    private u00 adapterCreator;
    private boolean initialized;

    public void n2(r2_2 listener) throws RemoteException {
        this.initListener = listener;
    }

    public void a3(u00 creator) throws RemoteException {
        this.adapterCreator = creator;
    }

    /** Initializes; with no adapters and no server there is nothing to wait for. */
    public void i() throws RemoteException {
        if (initialized) {
            return;
        }
        initialized = true;
        final r2_2 listener = initListener;
        if (listener != null) {
            AdsStandIn.post(listener::a);
        }
    }
}
