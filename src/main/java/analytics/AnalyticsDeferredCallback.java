package analytics;

import android.util.Log;

import connector.AnalyticsConnector;
import eventhandlers.ConnectorEventHandler;
import eventhandlers.EventReceiver;
import events.ForwardingEventStore;
import providers.Deferred;
import providers.Provider;

/**
 * Runs when the analytics connector becomes available: registers an AnalyticsEventListener for the
 * "clx" origin and, if that worked, swaps the bridge's default store and handler for live ones.
 * Receivers queued in the bridge's listener list are registered with the new store.
 */
public final class AnalyticsDeferredCallback implements Deferred.DeferredHandler<AnalyticsConnector> {
    public final AnalyticsBridge bridge;

    public AnalyticsDeferredCallback(AnalyticsBridge analyticsBridge) {
        this.bridge = analyticsBridge;
    }

    @Override
    public final void handle(Provider<AnalyticsConnector> provider) {
        AnalyticsConnector connector = provider.get();
        AnalyticsEventListener listener = new AnalyticsEventListener();
        if (connector.registerAnalyticsConnectorListener("clx", listener) == null) {
            // Without a listener no events arrive, so the defaults stay in place.
            Log.w("FirebaseCrashlytics", "Could not register analytics listener; events will not be recorded.");
            return;
        }
        ForwardingEventStore store = new ForwardingEventStore();
        listener.analyticsListener = store;
        synchronized (this.bridge) {
            for (Object queued : this.bridge.listeners) {
                store.register((EventReceiver) queued);
            }
            this.bridge.listeners.clear();
            this.bridge.eventStore = store;
            this.bridge.handler = new ConnectorEventHandler(connector);
        }
    }
}
