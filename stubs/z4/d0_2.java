// Stand-in for the Google Mobile Ads SDK's native ad-loader interface.
package z4;

import android.os.RemoteException;

import s4.e;

/** A loader: g tells whether a request is in flight, h sends one. */
public interface d0_2 {
    boolean g() throws RemoteException;

    void h(e request) throws RemoteException;
}
