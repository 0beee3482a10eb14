// Stand-in for the Facebook-SDK-like ANR reporter: switched on when its feature check passes.
package runtime;

import features.FeatureRegistry;

public final class AnrReportCallback implements FeatureRegistry.Callback {
    public static final AnrReportCallback INSTANCE = new AnrReportCallback();

    public volatile boolean enabled;

    @Override
    public void onCompleted(boolean enabled) {
        if (enabled) {
            this.enabled = true;
        }
    }
}
