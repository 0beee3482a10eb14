// Stand-in for the Kotlin standard library's Continuation (kotlin.coroutines): the rest of a
// suspended computation, resumed once with a value or a core.Outcome.Failure.
package coroutines;

public interface Continuation {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
