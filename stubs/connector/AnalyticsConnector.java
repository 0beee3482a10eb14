// Stand-in for Firebase's analytics connector: listeners per origin, and event logging.
package connector;

import android.os.Bundle;

public interface AnalyticsConnector {
    interface Listener {
        void onMessage(int id, Bundle extras);
    }

    interface Handle {
        void unregister();
    }

    /** Returns null when no listener can be registered for the origin. */
    Handle registerAnalyticsConnectorListener(String origin, Listener listener);

    void logEvent(String origin, String name, Bundle params);
}
