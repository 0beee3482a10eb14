// Stand-in for Crashlytics' breadcrumb source: delivers analytics events to registered receivers.
package events;

import eventhandlers.EventReceiver;

public interface EventStore {
    void register(EventReceiver receiver);
}
