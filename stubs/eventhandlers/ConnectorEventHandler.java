// Stand-in for Crashlytics' direct analytics event logger: forwards events to the analytics connector.
package eventhandlers;

import android.os.Bundle;

import connector.AnalyticsConnector;

public final class ConnectorEventHandler implements EventHandler {
    public final AnalyticsConnector connector;

    public ConnectorEventHandler(AnalyticsConnector connector) {
        this.connector = connector;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        connector.logEvent("clx", name, params);
    }
}
