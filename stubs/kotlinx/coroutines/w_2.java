// Stand-in for kotlinx.coroutines' lookup of an undispatched completion up a continuation chain.
package kotlinx.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public final class w_2 {
    private w_2() {}

    /**
     * Walks continuation's completions; the first d2_2 found takes over restoring oldValue and is
     * returned. Null when there is none.
     */
    public static d2_2 b(Continuation continuation, CoroutineContext ctx, Object oldValue) {
        Continuation current = continuation;
        while (current != null) {
            if (current instanceof d2_2) {
                ((d2_2) current).n0(ctx, oldValue);
                return (d2_2) current;
            }
            current = current instanceof BaseContinuationImpl ? ((BaseContinuationImpl) current).getCompletion() : null;
        }
        return null;
    }
}
