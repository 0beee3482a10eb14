// Stand-in for the Kotlin standard library's ContinuationInterceptor: the context element (usually
// a dispatcher) that wraps continuations, e.g. to resume them on another thread.
package coroutines;

public interface ContinuationInterceptor extends CoroutineContext.Element {
    final class Key implements CoroutineContext.Key<ContinuationInterceptor> {
        public static final Key INSTANCE = new Key();

        private Key() {}
    }

    Continuation interceptContinuation(Continuation continuation);

    /** Called once a continuation that this interceptor wrapped has completed. */
    default void releaseInterceptedContinuation(Continuation continuation) {}

    @Override
    default CoroutineContext.Key<?> getKey() {
        return Key.INSTANCE;
    }
}
