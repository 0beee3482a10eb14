// Stand-in for Firebase Remote Config's settings (FirebaseRemoteConfigSettings) and their builder.
package b9;

public final class h_2 {
    /** Minimum fetch interval in seconds: a fetch within it reuses the last fetched values. */
    public final long a;

    public h_2(a_2 builder) {
        this.a = builder.a;
    }

    public static final class a_2 {
        /** Minimum fetch interval in seconds; Remote Config's default is 12 hours. */
        public long a = 43200L;
    }
}
