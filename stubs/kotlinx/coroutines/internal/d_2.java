// Stand-in for kotlinx.coroutines' DispatchedContinuation: wraps a continuation so that resuming it
// runs the continuation on a dispatcher (an Executor), with the context's thread values installed.
package kotlinx.coroutines.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.l0_2;

import java.util.concurrent.Executor;

public final class d_2 extends l0_2 implements Continuation {
    private static final Object NO_STATE = new Symbol("UNDEFINED");

    public final Executor dispatcher;
    /** The wrapped continuation. */
    public final Continuation y;
    /** The context's thread-element count (see t_2). */
    public final Object A;

    private volatile Object state = NO_STATE;

    public d_2(Executor dispatcher, Continuation continuation) {
        this.dispatcher = dispatcher;
        this.y = continuation;
        this.A = t_2.c(continuation.getContext());
    }

    @Override
    public CoroutineContext getContext() {
        return y.getContext();
    }

    @Override
    public synchronized Object j() {
        Object taken = state;
        if (taken == NO_STATE) {
            throw new IllegalStateException("No state to take");
        }
        state = NO_STATE;
        return taken;
    }

    @Override
    public void resumeWith(Object result) {
        synchronized (this) {
            state = result;
        }
        dispatcher.execute(() -> {
            Object taken = j();
            CoroutineContext ctx = y.getContext();
            Object oldState = t_2.b(ctx, A);
            try {
                y.resumeWith(taken);
            } finally {
                t_2.a(ctx, oldState);
            }
        });
    }
}
