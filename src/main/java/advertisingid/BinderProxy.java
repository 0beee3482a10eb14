/*
 * Wraps an IBinder and runs blocking transactions, with parcel recycling handled in one place.
 */
package advertisingid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy implements IInterface {
    public final IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public BinderProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    /**
     * The request is always recycled. On success the caller gets the reply and must recycle it.
     * readException rethrows an error written by the remote side, and on a RuntimeException the
     * reply is recycled first.
     */
    public final Parcel transact(Parcel parcel, int i) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.remote.transact(i, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }
}
