// Stand-in for kotlinx.coroutines' channel base: a queue between senders and receivers with a
// capacity (0 = rendezvous, Integer.MAX_VALUE = unlimited) and an overflow policy. Suspension is
// modelled by blocking the calling thread; trySend/tryReceive never wait.
package channels;

import java.util.ArrayDeque;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;

public abstract class BaseChannel<E> {
    public final int capacity;
    public final int overflow;
    /** Told about each element that was sent but never will be received; may be null. */
    protected final Consumer<? super E> onUndelivered;

    private final ArrayDeque<E> buffer = new ArrayDeque<>();
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition changed = lock.newCondition();
    private int waitingReceivers;
    private boolean closed;
    private Throwable closeCause;

    protected BaseChannel(int capacity, int overflow, Consumer<? super E> onUndelivered) {
        this.capacity = capacity;
        this.overflow = overflow;
        this.onUndelivered = onUndelivered;
    }

    /** Room for one more: a free buffer slot, or a receiver already waiting for it. */
    private boolean hasRoom() {
        return buffer.size() < capacity || waitingReceivers > buffer.size();
    }

    /** Sends without waiting; false when closed, or when full and the policy is to suspend. */
    public boolean trySend(E element) {
        lock.lock();
        try {
            if (closed) {
                return false;
            }
            if (hasRoom()) {
                buffer.addLast(element);
                changed.signalAll();
                return true;
            }
            if (overflow == ChannelSettings.OVERFLOW_DROP_OLDEST) {
                E dropped = buffer.pollFirst();
                buffer.addLast(element);
                changed.signalAll();
                undelivered(dropped);
                return true;
            }
            if (overflow == ChannelSettings.OVERFLOW_DROP_LATEST) {
                undelivered(element);
                return true;
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    /** Sends, waiting while the channel is full (only with the suspend policy). */
    public void send(E element) throws InterruptedException {
        lock.lock();
        try {
            while (!closed && overflow == ChannelSettings.OVERFLOW_SUSPEND && !hasRoom()) {
                changed.await();
            }
            if (closed) {
                undelivered(element);
                throw new IllegalStateException("Channel was closed", closeCause);
            }
            if (!trySend(element)) {
                throw new IllegalStateException("Channel refused the element");
            }
        } finally {
            lock.unlock();
        }
    }

    /** The next element, or null when there is none right now. */
    public E tryReceive() {
        lock.lock();
        try {
            E element = buffer.pollFirst();
            if (element != null) {
                changed.signalAll();
            }
            return element;
        } finally {
            lock.unlock();
        }
    }

    /** The next element, waiting for one; throws once the channel is closed and drained. */
    public E receive() throws InterruptedException {
        lock.lock();
        try {
            waitingReceivers++;
            changed.signalAll();
            try {
                while (buffer.isEmpty()) {
                    if (closed) {
                        throw new IllegalStateException("Channel was closed", closeCause);
                    }
                    changed.await();
                }
            } finally {
                waitingReceivers--;
            }
            E element = buffer.pollFirst();
            changed.signalAll();
            return element;
        } finally {
            lock.unlock();
        }
    }

    /** No more sends; elements already buffered can still be received. False if already closed. */
    public boolean close(Throwable cause) {
        lock.lock();
        try {
            if (closed) {
                return false;
            }
            closed = true;
            closeCause = cause;
            changed.signalAll();
            return true;
        } finally {
            lock.unlock();
        }
    }

    public boolean isClosedForSend() {
        lock.lock();
        try {
            return closed;
        } finally {
            lock.unlock();
        }
    }

    public boolean isEmpty() {
        lock.lock();
        try {
            return buffer.isEmpty();
        } finally {
            lock.unlock();
        }
    }

    private void undelivered(E element) {
        if (onUndelivered != null && element != null) {
            onUndelivered.accept(element);
        }
    }
}
