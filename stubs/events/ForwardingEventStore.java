// Stand-in for Crashlytics' analytics breadcrumb source: receives analytics events and hands each to
// every registered receiver.
package events;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import eventhandlers.EventReceiver;

public final class ForwardingEventStore implements EventStore, EventReceiver {
    private final List<EventReceiver> receivers = new CopyOnWriteArrayList<>();

    @Override
    public void register(EventReceiver receiver) {
        receivers.add(receiver);
    }

    @Override
    public void onEvent(Bundle params, String name) {
        for (EventReceiver receiver : receivers) {
            receiver.onEvent(params, name);
        }
    }
}
