/*
 * Client side of AdvertisingIdService over a raw IBinder. Each method writes the interface token
 * and sends it through BinderProxy.transact with its own transaction code. It then reads one value
 * from the reply and recycles the reply. A boolean counts as true for any non-zero int.
 */
package advertisingid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy extends BinderProxy implements AdvertisingIdService {
    public AdvertisingIdServiceProxy(IBinder iBinder) {
        super(iBinder);
    }

    @Override
    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        // Only this method writes an extra int argument after the token.
        obtain.writeInt(1);
        // transact has already recycled the request, so this method owns only the reply.
        Parcel parcelTransact = transact(obtain, 2);
        boolean z = parcelTransact.readInt() != 0;
        parcelTransact.recycle();
        return z;
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        Parcel parcelTransact = transact(obtain, 1);
        String string = parcelTransact.readString();
        parcelTransact.recycle();
        return string;
    }

    @Override
    public final boolean isAdTrackingEnabled() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        Parcel parcelTransact = transact(obtain, 6);
        boolean z = parcelTransact.readInt() != 0;
        parcelTransact.recycle();
        return z;
    }
}
