/*
 * Binder interface that returns an id string and two tracking flags, where any call may throw
 * RemoteException.
 */
package advertisingid;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    String getId() throws RemoteException;

    boolean isAdTrackingEnabled() throws RemoteException;

    boolean isLimitAdTrackingEnabled() throws RemoteException;
}
