// Stand-in for kotlinx.coroutines' ArrayChannel: a buffer of a fixed size with an overflow policy.
package channels;

import java.util.function.Consumer;

public class ArrayChannel<E> extends BaseChannel<E> {
    public ArrayChannel(int capacity, int overflow, Consumer<? super E> onUndelivered) {
        super(checkCapacity(capacity), overflow);
    }

    private static int checkCapacity(int capacity) {
        if (capacity < 1) {
            throw new IllegalArgumentException("ArrayChannel capacity must be at least 1, but " + capacity + " was specified");
        }
        return capacity;
    }
}
