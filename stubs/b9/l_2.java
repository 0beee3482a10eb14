// Stand-in for Firebase Remote Config's component (RemoteConfigComponent), which hands out the
// app's one remote config instance.
package b9;

public final class l_2 {
    private c_2 defaultConfig;

    /** The default remote config instance, made on first use. */
    public synchronized c_2 c() {
        if (defaultConfig == null) {
            defaultConfig = new c_2();
        }
        return defaultConfig;
    }
}
