// Stand-in for kotlinx.coroutines' JobImpl (what Job() makes): a cancellable unit of work, a
// context element, child of an optional parent.
package kotlinx.coroutines;

import coroutines.CoroutineContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class h1 implements CoroutineContext.Element {
    public static final CoroutineContext.Key<h1> KEY = new CoroutineContext.Key<h1>() {};

    private final List<h1> children = new CopyOnWriteArrayList<>();
    private volatile boolean completed;
    private volatile Throwable cancelCause;

    public h1(h1 parent) {
        if (parent != null) {
            parent.children.add(this);
            if (parent.isCancelled()) {
                cancel(parent.cancelCause);
            }
        }
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
        return KEY;
    }

    public boolean isActive() {
        return !completed && cancelCause == null;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isCancelled() {
        return cancelCause != null;
    }

    /** Completes the job; false if it had already completed or was cancelled. */
    public synchronized boolean complete() {
        if (!isActive()) {
            return false;
        }
        completed = true;
        return true;
    }

    /** Cancels the job and its children; false if it was no longer active. */
    public boolean cancel(Throwable cause) {
        synchronized (this) {
            if (!isActive()) {
                return false;
            }
            cancelCause = cause != null ? cause : new java.util.concurrent.CancellationException("Job was cancelled");
        }
        for (h1 child : children) {
            child.cancel(cancelCause);
        }
        return true;
    }
}
