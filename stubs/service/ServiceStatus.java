// Stand-in for the Shadowsocks VPN service's remote interface as a bound client sees it.
package service;

import android.os.RemoteException;

public final class ServiceStatus {
    private final ServiceBinder binder;

    ServiceStatus(ServiceBinder binder) {
        this.binder = binder;
    }

    /** The service's state number (a ConnectionState position); fails once the client has unbound. */
    public int getState() throws RemoteException {
        if (!binder.isBound()) {
            throw new RemoteException("service not bound");
        }
        return VpnServiceCore.getState().ordinal();
    }
}
