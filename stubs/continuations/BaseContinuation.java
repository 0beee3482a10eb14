// Stand-in for the Kotlin standard library's base class of compiled suspend lambdas and functions
// (kotlin.coroutines.jvm.internal): a state machine run by invokeSuspend, which hands its outcome
// on to the completion.
package continuations;

import core.Outcome;
import coroutines.Continuation;

public abstract class BaseContinuation implements Continuation {
    /** What invokeSuspend returns when it suspended; resumeWith then waits for the next resume. */
    public static final Object COROUTINE_SUSPENDED = new Object() {
        @Override
        public String toString() {
            return "COROUTINE_SUSPENDED";
        }
    };

    public final Continuation completion;

    protected BaseContinuation(Continuation completion) {
        this.completion = completion;
    }

    /** Makes a fresh instance of this lambda bound to receiver, to run for completion. */
    public Continuation create(Object receiver, Continuation completion) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    protected abstract Object invokeSuspend(Object result);

    /** Called once the state machine has finished. */
    protected void releaseIntercepted() {}

    @Override
    public final void resumeWith(Object result) {
        // A loop, not recursion: a finished frame resumes its caller's frame in turn.
        BaseContinuation current = this;
        Object param = result;
        while (true) {
            Continuation next = current.completion;
            if (next == null) {
                throw new IllegalStateException("Trying to resume a continuation without completion");
            }
            Object outcome;
            try {
                Object value = current.invokeSuspend(param);
                if (value == COROUTINE_SUSPENDED) {
                    return;
                }
                outcome = value;
            } catch (Throwable exception) {
                outcome = new Outcome.Failure(exception);
            }
            current.releaseIntercepted();
            if (next instanceof BaseContinuation) {
                current = (BaseContinuation) next;
                param = outcome;
            } else {
                next.resumeWith(outcome);
                return;
            }
        }
    }
}
