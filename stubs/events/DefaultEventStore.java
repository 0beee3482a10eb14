// Stand-in for Crashlytics' disabled breadcrumb source: used until analytics is available; drops receivers.
package events;

import eventhandlers.EventReceiver;

public final class DefaultEventStore implements EventStore {
    @Override
    public void register(EventReceiver receiver) {}
}
