// Stand-in for kotlinx.coroutines' UndispatchedCoroutine: a completion that, when a thread context
// was installed for an undispatched start, restores it itself when it is resumed.
package kotlinx.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.t_2;

public class d2_2 implements Continuation {
    private final CoroutineContext context;
    private final Continuation uCont;
    private final ThreadLocal<Object[]> threadStateToRecover = new ThreadLocal<>();

    public d2_2(CoroutineContext context, Continuation uCont) {
        this.context = context;
        this.uCont = uCont;
    }

    /** Remembers a thread state to restore on this thread when resumed. */
    public void n0(CoroutineContext ctx, Object oldValue) {
        threadStateToRecover.set(new Object[]{ctx, oldValue});
    }

    /** Forgets the remembered state; true if there was one (the caller then restores it). */
    public boolean m0() {
        if (threadStateToRecover.get() == null) {
            return false;
        }
        threadStateToRecover.remove();
        return true;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object result) {
        Object[] saved = threadStateToRecover.get();
        if (saved != null) {
            t_2.a((CoroutineContext) saved[0], saved[1]);
            threadStateToRecover.remove();
        }
        uCont.resumeWith(result);
    }
}
