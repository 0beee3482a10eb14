// Stand-in for the Facebook-SDK-like feature manager: runs feature checks.
package features;

public final class FeatureLoader {
    private FeatureLoader() {}

    /** The feature states are local, so the check answers at once on the calling thread. */
    public static void load(FeatureCheck check) {
        check.run();
    }
}
