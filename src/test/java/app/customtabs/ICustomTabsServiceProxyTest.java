/*
 * Tests the custom tabs proxy against a local Binder that reads each call's parcel as the service
 * side would. It checks the argument order and encoding for warmup, newSession and mayLaunchUrl:
 * the session binder, the non-null flags placed before the optional Uri and Bundle, and the
 * boolean read back from the int answer.
 */
package app.customtabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import callback.ICallbackBinder;

@RunWith(RobolectricTestRunner.class)
public class ICustomTabsServiceProxyTest {
    /** The remote custom tabs service: reads each call as the service side would and answers. */
    static class FakeService extends Binder {
        final List<String> calls = new ArrayList<>();
        int answer = 1;
        IBinder session;
        Uri uri;
        Bundle extras;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Throws if the proxy did not write the custom tabs interface token first.
            data.enforceInterface("android.support.customtabs.ICustomTabsService");
            // Bytes left after the token; for warmup this shows that the request body is a single
            // 8-byte long.
            int avail = data.dataAvail();
            if (code == 2) {
                calls.add("warmup " + data.readLong() + "/" + avail);
            } else {
                // Every call other than warmup starts with the session binder.
                session = data.readStrongBinder();
                calls.add("code " + code);
            }
            if (code == 4) {
                // A nonzero int flag comes before each optional value; zero means null was sent.
                uri = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
                extras = data.readInt() != 0 ? data.readBundle(getClass().getClassLoader()) : null;
            }
            // The proxy reads the exception header before the answer, so it must be written first.
            reply.writeNoException();
            reply.writeInt(answer);
            return true;
        }
    }

    @Test
    public void sendsCallsAndReturnsTheAnswer() throws Exception {
        FakeService service = new FakeService();
        ICustomTabsService proxy = new ICustomTabsService.Stub.Proxy2(service);
        ICallbackBinder callback = new ICallbackBinder();
        Bundle extras = new Bundle();
        extras.putInt("k", 7);

        assertTrue(proxy.warmup());
        assertTrue(proxy.newSession(callback));
        assertSame(callback, service.session);
        // Cleared so that the next check proves mayLaunchUrl sent the session again.
        service.session = null;
        assertTrue(proxy.mayLaunchUrl(() -> callback, Uri.parse("https://example.org/a?b=1"), extras));
        // Warmup sent the long 0 with 8 bytes of body, followed by codes 3 and 4.
        assertEquals(List.of("warmup 0/8", "code 3", "code 4"), service.calls);
        assertSame(callback, service.session);
        assertEquals(Uri.parse("https://example.org/a?b=1"), service.uri);
        assertEquals(7, service.extras.getInt("k"));
    }

    @Test
    public void nullUriAndCallbackAndAFalseAnswer() throws Exception {
        FakeService service = new FakeService();
        ICustomTabsService proxy = new ICustomTabsService.Stub.Proxy2(service);

        service.answer = 0;
        // An answer of 0 becomes false.
        assertFalse(proxy.mayLaunchUrl(null, null, new Bundle()));
        assertNull(service.session);
        assertNull(service.uri);
        // An empty Bundle, unlike null, is still sent and read back empty.
        assertTrue(service.extras.isEmpty());
    }
}
