// Stand-in for Firebase's app object (FirebaseApp): the default app and its components.
package t7;

public final class d_2 {
    private static d_2 defaultApp;

    /** The app's components (Remote Config and the like). */
    public final ComponentRuntime d = new ComponentRuntime();

    private d_2() {
    }

    /** getInstance: the default app, made on first use. */
    public static synchronized d_2 b() {
        if (defaultApp == null) {
            defaultApp = new d_2();
        }
        return defaultApp;
    }

    /** checkNotDeleted: the stand-in app is never deleted, so there is nothing to fail. */
    public void a() {
    }
}
