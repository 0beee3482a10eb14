// Stand-in for the Facebook-SDK-like feature manager: one pending "is this feature on?" check.
package features;

public final class FeatureCheck implements Runnable {
    public final FeatureRegistry.Callback callback;
    public final FeatureRegistry.Feature feature;

    public FeatureCheck(FeatureRegistry.Callback callback, FeatureRegistry.Feature feature) {
        this.callback = callback;
        this.feature = feature;
    }

    @Override
    public void run() {
        callback.onCompleted(FeatureRegistry.isEnabled(feature));
    }
}
