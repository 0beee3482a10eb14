// Stand-in for the Kotlin standard library's wrapper that starts a suspend function value that was
// not compiled as a coroutine, for a completion with a (non-empty) context.
package startup;

import continuations.ContinuationImpl;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.jvm.functions.Function2;

public final class ContextStart extends ContinuationImpl {
    private final Function2 block;
    private final Object receiver;
    private int label;

    public ContextStart(Continuation completion, CoroutineContext context, Function2 block, Object receiver) {
        super(completion, context);
        this.block = block;
        this.receiver = receiver;
    }

    @Override
    protected Object invokeSuspend(Object result) {
        return resume(this, label++, block, receiver, result);
    }

    /** The state machine of both starters; label is the number of earlier resumes. */
    static Object resume(BaseContinuationImpl self, int label, Function2 block, Object receiver, Object result) {
        switch (label) {
            case 0:
                // The first resume runs the block, which gets this wrapper as its continuation.
                ResultKt.throwOnFailure(result);
                return block.invoke(receiver, self);
            case 1:
                // The block suspended and has now been resumed with its result.
                ResultKt.throwOnFailure(result);
                return result;
            default:
                throw new IllegalStateException("This coroutine had already completed");
        }
    }
}
