/*
 * Starts with a DefaultEventStore, a default handler of type p and an empty listener list. It then
 * registers an AnalyticsDeferredCallback on the deferred connector.
 */
package analytics;

import androidx.activity.p;

import java.util.ArrayList;

import connector.AnalyticsConnector;
import eventhandlers.EventHandler;
import events.DefaultEventStore;
import events.EventStore;
import providers.Deferred;

public final class AnalyticsBridge {
    /**
     * Declared volatile, so a write on one thread is seen by reads on other threads.
     */
    public volatile EventStore eventStore;
    public volatile EventHandler handler;
    public final ArrayList listeners;

    public AnalyticsBridge(Deferred<AnalyticsConnector> connectorDeferred) {
        DefaultEventStore defaultEventStore = new DefaultEventStore();
        p defaultHandler = new p();
        this.eventStore = defaultEventStore;
        this.listeners = new ArrayList();
        this.handler = defaultHandler;
        connectorDeferred.whenAvailable(new AnalyticsDeferredCallback(this));
    }
}
