/*
 * Abstract Binder base for serving AdvertisingIdService, which only adds a constant.
 */
package advertisingid;

import android.os.Binder;
import android.os.IInterface;

public abstract class AdvertisingIdStub extends Binder implements AdvertisingIdService, IInterface {
    public static final int transactionBase = 0;
}
