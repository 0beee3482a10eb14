package app.customtabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import callback.ICallbackBinder;

@RunWith(RobolectricTestRunner.class)
public class ICustomTabsServiceProxyTest {
    static final String TOKEN = "android.support.customtabs.ICustomTabsService";

    /** The remote custom tabs service: reads each call as the service side would and answers. */
    static class FakeService extends Binder {
        final List<String> calls = new ArrayList<>();
        int answer = 1;
        IBinder session;
        Uri uri;
        Bundle extras;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(TOKEN);
            if (code == 2) {
                int avail = data.dataAvail();
                calls.add("warmup " + data.readLong() + "/" + avail);
            } else if (code == 3) {
                session = data.readStrongBinder();
                calls.add("newSession");
            } else if (code == 4) {
                session = data.readStrongBinder();
                uri = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
                extras = data.readInt() != 0 ? data.readBundle(getClass().getClassLoader()) : null;
                calls.add("mayLaunchUrl");
            } else {
                return false;
            }
            if (answer < 0) {
                reply.writeException(new IllegalStateException("refused"));
                return true;
            }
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
        extras.putString("k", "v");

        assertTrue(proxy.warmup());
        assertTrue(proxy.newSession(callback));
        assertSame(callback, service.session);
        assertTrue(proxy.mayLaunchUrl(() -> callback, Uri.parse("https://example.org/a?b=1"), extras));
        assertEquals(List.of("warmup 0/8", "newSession", "mayLaunchUrl"), service.calls);
        assertSame(callback, service.session);
        assertEquals(Uri.parse("https://example.org/a?b=1"), service.uri);
        assertEquals("v", service.extras.getString("k"));
        assertSame(service, proxy.asBinder());
    }

    @Test
    public void nullUriAndCallbackAndRemoteAnswers() throws Exception {
        FakeService service = new FakeService();
        ICustomTabsService proxy = new ICustomTabsService.Stub.Proxy2(service);

        service.answer = 0;
        assertFalse(proxy.mayLaunchUrl(null, null, new Bundle()));
        assertNull(service.session);
        assertNull(service.uri);
        assertTrue(service.extras.isEmpty());

        service.answer = -1;
        try {
            proxy.warmup();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("refused", e.getMessage());
        }
    }
}
