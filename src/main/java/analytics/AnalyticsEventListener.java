/*
 * Routes connector messages to one of two receivers. Each message is logged when verbose logging
 * is on, dropped if it lacks "name", and otherwise passed on with its "params" bundle, or an empty
 * bundle if that is absent.
 */
package analytics;

import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

import connector.AnalyticsConnector;
import eventhandlers.EventReceiver;

public final class AnalyticsEventListener implements AnalyticsConnector.Listener {
    public EventReceiver crashlyticsListener;
    public EventReceiver analyticsListener;

    @Override
    public final void onMessage(int i, Bundle bundle) {
        EventReceiver receiver;
        String str = String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s",
                Integer.valueOf(i), bundle);
        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", str, null);
        }
        String string = bundle.getString("name");
        if (string == null) {
            return;
        }
        Bundle bundle2 = bundle.getBundle("params");
        if (bundle2 == null) {
            bundle2 = new Bundle();
        }
        // Only an origin of exactly "clx" goes to crashlyticsListener, and a missing or different
        // origin goes to analyticsListener. An unset receiver drops the event.
        String string2 = bundle2.getString("_o");
        if (string2 == null || !"clx".equals(string2)) {
            receiver = this.analyticsListener;
        } else {
            receiver = this.crashlyticsListener;
        }
        if (receiver != null) {
            receiver.onEvent(bundle2, string);
        }
    }
}
