/*
 * Client-side Binder proxy in the usual AIDL shape: each method packs its arguments into a request
 * Parcel behind an interface token, calls transact on the remote IBinder with a fixed code, then
 * reads an exception slot and an int from the reply, returning true for any nonzero int. Proxy2
 * wraps an IBinder supplied by the caller, and Stub adds only the shared flag constant. The codes
 * used are 2 for warmup, 3 for newSession and 4 for mayLaunchUrl.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import callback.ICallbackBinder;

public interface ICustomTabsService extends IInterface {
    boolean newSession(ICallbackBinder iCallbackBinder) throws RemoteException;

    boolean warmup() throws RemoteException;

    boolean mayLaunchUrl(ICustomTabsCallback iCustomTabsCallback, Uri uri, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements ICustomTabsService {
        /**
         * Used both as the transact flags and as the writeToParcel flags; 0 means an ordinary
         * two-way call that waits for the reply.
         */
        public static final int DEFAULT_CODE = 0;

        public static final class Proxy2 implements ICustomTabsService {
            /**
             * Every transaction goes to this object, and asBinder hands it back so the proxy
             * itself can be written into a Parcel.
             */
            public final IBinder mRemote;

            public Proxy2(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public final boolean newSession(ICallbackBinder iCallbackBinder) throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    // The receiving stub checks this token against the descriptor it expects and
                    // rejects the call on a mismatch.
                    parcelObtain.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The callback travels as a live Binder reference, so the remote side can call
                    // back into this process.
                    parcelObtain.writeStrongBinder(iCallbackBinder);
                    if (!this.mRemote.transact(3, parcelObtain, parcelObtain2, Stub.DEFAULT_CODE)) {
                        int defaultCode = Stub.DEFAULT_CODE;
                    }
                    // The reply layout is an exception slot followed by the int, so any remote
                    // exception is rethrown here before the result is read.
                    parcelObtain2.readException();
                    return parcelObtain2.readInt() != 0;
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }

            @Override
            public final boolean warmup() throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // After the token, the request body is a single long of 0.
                    parcelObtain.writeLong(0L);
                    if (!this.mRemote.transact(2, parcelObtain, parcelObtain2, Stub.DEFAULT_CODE)) {
                        int defaultCode = Stub.DEFAULT_CODE;
                    }
                    parcelObtain2.readException();
                    return parcelObtain2.readInt() != 0;
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final boolean mayLaunchUrl(ICustomTabsCallback iCustomTabsCallback, Uri uri, Bundle bundle) throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // A null callback is sent as a null Binder.
                    parcelObtain.writeStrongBinder(iCustomTabsCallback != null ? iCustomTabsCallback.asBinder() : null);
                    // A presence int comes before the Uri: 1 followed by the Uri's own parcel
                    // form, or 0 alone when the Uri is null. This tells the receiver whether to
                    // read one.
                    if (uri != null) {
                        parcelObtain.writeInt(1);
                        uri.writeToParcel(parcelObtain, Stub.DEFAULT_CODE);
                    } else {
                        parcelObtain.writeInt(Stub.DEFAULT_CODE);
                    }
                    // The Bundle is always marked present with 1 and written out, so bundle must
                    // be non-null.
                    parcelObtain.writeInt(1);
                    bundle.writeToParcel(parcelObtain, Stub.DEFAULT_CODE);
                    // A null typed list is written as the final argument.
                    parcelObtain.writeTypedList(null);
                    if (!this.mRemote.transact(4, parcelObtain, parcelObtain2, Stub.DEFAULT_CODE)) {
                        int defaultCode = Stub.DEFAULT_CODE;
                    }
                    parcelObtain2.readException();
                    return parcelObtain2.readInt() != 0;
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }
        }
    }
}
