// Stand-in for kotlinx.coroutines' DispatchedTask: a resumption waiting to run on a dispatcher.
// Its state is the value to resume with, or a kotlin.Result.Failure.
package kotlinx.coroutines;

import kotlin.Result;

public abstract class l0_2 {
    /** Takes the pending state (it can be taken once). */
    public abstract Object j();

    /** The exception of a failed state, or null. */
    public Throwable c(Object state) {
        return state instanceof Result.Failure ? ((Result.Failure) state).exception : null;
    }

    /** The value of a successful state. */
    public Object d(Object state) {
        return state;
    }
}
