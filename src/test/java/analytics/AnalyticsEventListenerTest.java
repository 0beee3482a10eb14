/*
 * Tests how AnalyticsEventListener routes incoming messages by their origin, and how
 * AnalyticsBridge changes once its DeferredHolder is filled with a connector. The message helper
 * builds the bundle shape the listener reads: a name plus an optional params bundle holding "_o".
 * The bridge test checks that, once the connector is set, the bridge registers with origin "clx",
 * swaps its event store and handler, and routes connector events to receivers added earlier.
 */
package analytics;

import static org.junit.Assert.assertEquals;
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
import events.DefaultEventStore;
import events.ForwardingEventStore;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventListenerTest {

    /**
     * With a null origin, no params bundle is added at all, which tests how the listener handles
     * missing params.
     */
    static Bundle message(String name, String origin) {
        Bundle b = new Bundle();
        b.putString("name", name);
        if (origin != null) {
            Bundle params = new Bundle();
            params.putString("_o", origin);
            b.putBundle("params", params);
        }
        return b;
    }

    @Test
    public void routesByOrigin() {
        List<String> crash = new ArrayList<>();
        List<Bundle> analytics = new ArrayList<>();
        AnalyticsEventListener listener = new AnalyticsEventListener();
        listener.crashlyticsListener = (params, name) -> crash.add(name);
        // Copies the name into the params so the assertions can see which event each bundle came
        // from.
        listener.analyticsListener = (params, name) -> {
            params.putString("name", name);
            analytics.add(params);
        };

        listener.onMessage(1, message("_ae", "clx"));
        listener.onMessage(2, message("screen_view", "app"));
        listener.onMessage(3, message("no_params", null));
        // A message with origin "clx" but no name reaches neither listener.
        listener.onMessage(4, message(null, "clx"));

        // Only the "clx" message with a name goes to the crash listener.
        assertEquals(List.of("_ae"), crash);
        assertEquals(2, analytics.size());
        assertEquals("app", analytics.get(0).getString("_o"));
        assertEquals("no_params", analytics.get(1).getString("name"));
        // The message without params reaches the analytics listener with an empty bundle, so only
        // the name added by the test is in it.
        assertEquals(1, analytics.get(1).size());
    }

    /**
     * Records each registration and each logged event so the test can check what the bridge sent
     * to the connector.
     */
    static class FakeConnector implements AnalyticsConnector {
        final List<String> origins = new ArrayList<>();
        final List<Listener> listeners = new ArrayList<>();
        final List<String> logged = new ArrayList<>();

        @Override
        public Handle registerAnalyticsConnectorListener(String origin, Listener listener) {
            origins.add(origin);
            listeners.add(listener);
            // Returns a handle that does nothing, since these tests never unregister.
            return () -> { };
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
        // Before a connector is available, the bridge starts with the default store and handler.
        assertTrue(bridge.eventStore instanceof DefaultEventStore);
        assertTrue(bridge.handler instanceof p);
        List<String> breadcrumbs = new ArrayList<>();
        bridge.listeners.add((eventhandlers.EventReceiver) (params, name) -> breadcrumbs.add(name));

        FakeConnector connector = new FakeConnector();
        // Setting the holder is what triggers the bridge to register, with no further call needed.
        holder.set(() -> connector);

        assertEquals(List.of("clx"), connector.origins);
        assertTrue(bridge.eventStore instanceof ForwardingEventStore);
        assertSame(connector, ((ConnectorEventHandler) bridge.handler).connector);
        // events from the connector reach the receiver queued before it was available
        connector.listeners.get(0).onMessage(1, message("screen_view", "app"));
        assertEquals(List.of("screen_view"), breadcrumbs);
        // Events logged through the new handler go to the connector under origin "clx".
        bridge.handler.logEvent("_ae", new Bundle());
        assertEquals(List.of("clx:_ae"), connector.logged);
    }
}
