/*
 * Tests AdvertisingIdServiceProxy against a local Binder whose onTransact reads each request the
 * way the remote service would and records it. One test checks the three values read from the
 * replies, the transaction codes and argument sent, and that every request and reply parcel is
 * recycled. The other checks that an exception written into the reply and a failed transaction
 * both reach the caller, and which parcels are recycled in each case.
 */
package advertisingid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    /** The remote service: checks the token and answers codes 1 (id), 6 (tracking) and 2 (limit). */
    static class FakeService extends Binder {
        /**
         * Request and reply parcels in call order, so even indexes hold requests and odd indexes
         * hold replies.
         */
        final List<Parcel> parcels = new ArrayList<>();
        final List<Integer> codes = new ArrayList<>();
        /**
         * Stays -1 until a code 2 call reads its int argument.
         */
        int limitArg = -1;
        /**
         * When set, the reply carries this exception instead of a result.
         */
        RuntimeException writeError;
        /**
         * When set, onTransact throws before it reads anything, so the transaction itself fails.
         */
        RemoteException throwError;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            parcels.add(data);
            parcels.add(reply);
            codes.add(code);
            if (throwError != null) {
                throw throwError;
            }
            // Throws if the proxy did not write the expected interface token first.
            data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            if (writeError != null) {
                reply.writeException(writeError);
                return true;
            }
            reply.writeNoException();
            if (code == 1) {
                reply.writeString("ad-id-1");
            } else {
                // Only code 2 carries an int argument; other codes keep the earlier value.
                limitArg = code == 2 ? data.readInt() : limitArg;
                // Code 6 answers 1 (true) and code 2 answers 0, matching the tracking and limit
                // assertions.
                reply.writeInt(code == 6 ? 1 : 0);
            }
            return true;
        }

        /**
         * Reads Parcel's private mRecycled field through reflection, since Parcel offers no public
         * check.
         */
        boolean recycled(int i) {
            return ReflectionHelpers.getField(parcels.get(i), "mRecycled");
        }
    }

    @Test
    public void readsIdAndFlagsFromTheService() throws Exception {
        FakeService service = new FakeService();
        AdvertisingIdService proxy = new AdvertisingIdServiceProxy(service);

        assertEquals("ad-id-1", proxy.getId());
        assertTrue(proxy.isAdTrackingEnabled());
        assertFalse(proxy.isLimitAdTrackingEnabled());
        // One transaction per getter, in the order the getters are called.
        assertEquals(List.of(1, 6, 2), service.codes);
        // The limit query sends 1 as its argument.
        assertEquals(1, service.limitArg);
        // Three calls give six parcels, and all of them must be recycled.
        for (int i = 0; i < 6; i++) {
            assertTrue(service.recycled(i));
        }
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
        // Parcels 0 and 1 are the request and reply of the failed getId call.
        assertTrue(service.recycled(0) && service.recycled(1));

        // a failed transaction throws RemoteException; the request parcel goes back
        service.throwError = new RemoteException("dead");
        try {
            proxy.isAdTrackingEnabled();
            fail();
        } catch (RemoteException e) {
            assertEquals("dead", e.getMessage());
        }
        // Index 2 is the request parcel of the third transaction, which threw before it returned.
        assertTrue(service.recycled(2));
    }
}
