// Stand-in for kotlinx.coroutines' channel settings: the default buffer size and the overflow
// policies, numbered as the channel factory passes them.
package channels;

public final class ChannelSettings {
    private ChannelSettings() {}

    /** A full buffer makes the sender wait (the default). */
    public static final int OVERFLOW_SUSPEND = 1;
    /** A full buffer drops its oldest element to take the new one. */
    public static final int OVERFLOW_DROP_OLDEST = 2;

    public static final class Companion {
        private Companion() {}

        /** Buffer of a "buffered" channel; the system property may change it, as in kotlinx. */
        public static final int defaultCapacity = Integer.getInteger("kotlinx.coroutines.channels.defaultBuffer", 64);
    }
}
