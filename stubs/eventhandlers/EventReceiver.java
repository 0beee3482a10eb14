// Stand-in for Crashlytics' analytics event receiver (breadcrumb handler).
package eventhandlers;

import android.os.Bundle;

public interface EventReceiver {
    void onEvent(Bundle params, String name);
}
