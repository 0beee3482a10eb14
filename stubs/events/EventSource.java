// Stand-in for an ads library's event source; a Listener hears its boolean results.
package events;

public final class EventSource {
    private EventSource() {}

    public interface Listener {
        void onResult(boolean result);
    }
}
