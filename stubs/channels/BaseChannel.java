// Stand-in for kotlinx.coroutines' channel base: the capacity (0 = rendezvous,
// Integer.MAX_VALUE = unlimited) and overflow policy that a channel was created with.
package channels;

public abstract class BaseChannel<E> {
    public final int capacity;
    public final int overflow;

    protected BaseChannel(int capacity, int overflow) {
        this.capacity = capacity;
        this.overflow = overflow;
    }
}
