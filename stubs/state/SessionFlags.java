// Stand-in for an ads library's per-process session flags.
package state;

public final class SessionFlags {
    private SessionFlags() {}

    /** Set once a full-screen ad was allowed in this session. */
    public static volatile boolean active;
}
