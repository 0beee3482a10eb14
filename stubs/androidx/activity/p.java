// Stand-in for an R8-merged no-op class: the default analytics event handler, and a feature callback.
package androidx.activity;

import android.os.Bundle;

import eventhandlers.EventHandler;
import features.FeatureRegistry;

public final class p implements EventHandler, FeatureRegistry.Callback {
    public static final p a = new p();

    public volatile boolean enabled;

    /** Analytics is not available yet: events are dropped. */
    @Override
    public void logEvent(String name, Bundle params) {}

    @Override
    public void onCompleted(boolean enabled) {
        if (enabled) {
            this.enabled = true;
        }
    }
}
