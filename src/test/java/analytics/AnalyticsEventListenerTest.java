package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.activity.p;
import components.DeferredHolder;
import connector.AnalyticsConnector;
import eventhandlers.ConnectorEventHandler;
import eventhandlers.EventReceiver;
import events.DefaultEventStore;
import events.ForwardingEventStore;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventListenerTest {

    static Bundle message(String name, Bundle params) {
        Bundle b = new Bundle();
        if (name != null) {
            b.putString("name", name);
        }
        if (params != null) {
            b.putBundle("params", params);
        }
        return b;
    }

    static Bundle params(String origin) {
        Bundle b = new Bundle();
        b.putString("_o", origin);
        return b;
    }

    @Test
    public void routesByOrigin() {
        List<String> crash = new ArrayList<>();
        List<String> analytics = new ArrayList<>();
        List<Bundle> analyticsParams = new ArrayList<>();
        AnalyticsEventListener listener = new AnalyticsEventListener();
        listener.crashlyticsListener = (params, name) -> crash.add(name);
        listener.analyticsListener = (params, name) -> {
            analytics.add(name);
            analyticsParams.add(params);
        };

        listener.onMessage(1, message("_ae", params("clx")));
        listener.onMessage(2, message("screen_view", params("app")));
        listener.onMessage(3, message("no_origin", new Bundle()));
        listener.onMessage(4, message("no_params", null));
        listener.onMessage(5, message(null, params("clx")));
        listener.onMessage(6, message(null, params("app")));

        assertEquals(List.of("_ae"), crash);
        assertEquals(List.of("screen_view", "no_origin", "no_params"), analytics);
        assertEquals("app", analyticsParams.get(0).getString("_o"));
        assertNotNull(analyticsParams.get(2));
        assertTrue(analyticsParams.get(2).isEmpty());

        // an unset receiver drops the event
        listener.crashlyticsListener = null;
        listener.onMessage(7, message("_ae", params("clx")));
        assertEquals(1, crash.size());
    }

    /** A connector that keeps the listener registered for each origin and the events logged. */
    static class FakeConnector implements AnalyticsConnector {
        final List<String> origins = new ArrayList<>();
        final List<Listener> listeners = new ArrayList<>();
        final List<String> logged = new ArrayList<>();

        @Override
        public Handle registerAnalyticsConnectorListener(String origin, Listener listener) {
            origins.add(origin);
            listeners.add(listener);
            return () -> listeners.remove(listener);
        }

        @Override
        public void logEvent(String origin, String name, Bundle params) {
            logged.add(origin + ":" + name);
        }
    }

    @Test
    public void bridgeRegistersOnceTheConnectorIsAvailable() {
        DeferredHolder<AnalyticsConnector> holder = new DeferredHolder<>();
        AnalyticsBridge bridge = new AnalyticsBridge(holder);
        assertTrue(bridge.eventStore instanceof DefaultEventStore);
        assertTrue(bridge.handler instanceof p);
        assertTrue(bridge.listeners.isEmpty());

        List<String> breadcrumbs = new ArrayList<>();
        EventReceiver receiver = (params, name) -> breadcrumbs.add(name);
        bridge.listeners.add(receiver);

        FakeConnector connector = new FakeConnector();
        holder.set(() -> connector);

        assertEquals(List.of("clx"), connector.origins);
        assertTrue(bridge.listeners.isEmpty());
        assertTrue(bridge.eventStore instanceof ForwardingEventStore);
        assertTrue(bridge.handler instanceof ConnectorEventHandler);
        assertSame(connector, ((ConnectorEventHandler) bridge.handler).connector);

        // events from the connector reach the receiver queued before it was available
        connector.listeners.get(0).onMessage(1, message("screen_view", params("app")));
        assertEquals(List.of("screen_view"), breadcrumbs);
        bridge.handler.logEvent("_ae", new Bundle());
        assertEquals(List.of("clx:_ae"), connector.logged);
    }
}
