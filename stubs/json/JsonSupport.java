// Stand-in for a Facebook-SDK-like crash-report handler, switched on when its feature check passes.
package json;

import features.FeatureRegistry;

public final class JsonSupport implements FeatureRegistry.Callback {
    public static final JsonSupport INSTANCE = new JsonSupport();

    public volatile boolean enabled;

    @Override
    public void onCompleted(boolean enabled) {
        if (enabled) {
            this.enabled = true;
        }
    }
}
