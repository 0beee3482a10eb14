// Stand-in for Crashlytics' analytics event logger: logs an event through the analytics connector.
package eventhandlers;

import android.os.Bundle;

public interface EventHandler {
    void logEvent(String name, Bundle params);
}
