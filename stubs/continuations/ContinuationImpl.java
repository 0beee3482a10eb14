// Stand-in for the Kotlin standard library's ContinuationImpl (kotlin.coroutines.jvm.internal): a
// BaseContinuationImpl with a context, which remembers its intercepted (dispatched) form. The real
// class keeps both fields private.
package continuations;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public abstract class ContinuationImpl extends BaseContinuationImpl {
    public final CoroutineContext context;

    /** This continuation as wrapped by the context's interceptor, once asked for. */
    public Continuation intercepted;

    protected ContinuationImpl(Continuation completion) {
        this(completion, completion != null ? completion.getContext() : null);
    }

    protected ContinuationImpl(Continuation completion, CoroutineContext context) {
        super(completion);
        this.context = context;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    protected void releaseIntercepted() {
        Continuation wrapped = intercepted;
        if (wrapped != null && wrapped != this) {
            ContinuationInterceptor interceptor = context.get(ContinuationInterceptor.Key);
            if (interceptor != null) {
                interceptor.releaseInterceptedContinuation(wrapped);
            }
        }
        // Finished: it is never intercepted again.
        intercepted = this;
    }
}
