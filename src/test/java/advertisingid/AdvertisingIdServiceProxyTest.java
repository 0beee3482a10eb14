package advertisingid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdServiceProxyTest {
    static final String TOKEN = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    /** The remote service: checks the token and answers codes 1 (id), 6 (tracking) and 2 (limit). */
    static class FakeService extends Binder {
        final List<Parcel> parcels = new ArrayList<>();
        final List<Integer> codes = new ArrayList<>();
        int limitArg = -1;
        RuntimeException writeError;
        RemoteException throwError;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            parcels.add(data);
            parcels.add(reply);
            codes.add(code);
            if (throwError != null) {
                throw throwError;
            }
            data.enforceInterface(TOKEN);
            if (writeError != null) {
                reply.writeException(writeError);
                return true;
            }
            reply.writeNoException();
            if (code == 1) {
                reply.writeString("38400000-8cf0-11bd-b23e-10b96e40000d");
            } else if (code == 6) {
                reply.writeInt(1);
            } else if (code == 2) {
                limitArg = data.readInt();
                reply.writeInt(0);
            } else {
                return false;
            }
            return true;
        }

        void assertAllRecycled() {
            for (Parcel p : parcels) {
                assertTrue("parcel recycled", (Boolean) ReflectionHelpers.getField(p, "mRecycled"));
            }
        }
    }

    @Test
    public void readsIdAndFlagsFromTheService() throws Exception {
        FakeService service = new FakeService();
        AdvertisingIdService proxy = new AdvertisingIdServiceProxy(service);

        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", proxy.getId());
        assertTrue(proxy.isAdTrackingEnabled());
        assertFalse(proxy.isLimitAdTrackingEnabled());

        assertEquals(List.of(1, 6, 2), service.codes);
        assertEquals(1, service.limitArg);
        assertSame(service, proxy.asBinder());
        service.assertAllRecycled();
    }

    @Test
    public void remoteErrorsReachTheCaller() {
        FakeService service = new FakeService();
        AdvertisingIdService proxy = new AdvertisingIdServiceProxy(service);

        // an exception the service writes into the reply is rethrown; both parcels go back
        service.writeError = new SecurityException("not allowed");
        try {
            proxy.getId();
            fail();
        } catch (SecurityException | RemoteException e) {
            assertEquals("not allowed", e.getMessage());
        }
        service.assertAllRecycled();

        // a failed transaction throws RemoteException; the request parcel goes back
        service.writeError = null;
        service.throwError = new RemoteException("dead");
        try {
            proxy.isAdTrackingEnabled();
            fail();
        } catch (RemoteException e) {
            assertEquals("dead", e.getMessage());
        }
        assertTrue((Boolean) ReflectionHelpers.getField(service.parcels.get(2), "mRecycled"));
    }
}
