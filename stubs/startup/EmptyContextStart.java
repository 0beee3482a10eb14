// Stand-in for the Kotlin standard library's wrapper that starts a suspend function value that was
// not compiled as a coroutine, for a completion whose context is empty (a restricted coroutine).
package startup;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.jvm.functions.Function2;

public final class EmptyContextStart extends BaseContinuationImpl {
    private final Object receiver;
    private final Function2 block;
    private int label;

    public EmptyContextStart(Object receiver, Continuation completion, Function2 block) {
        super(completion);
        if (completion.getContext() != EmptyCoroutineContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
        this.receiver = receiver;
        this.block = block;
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    protected Object invokeSuspend(Object result) {
        return ContextStart.resume(this, label++, block, receiver, result);
    }
}
