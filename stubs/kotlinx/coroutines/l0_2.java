// Stand-in for kotlinx.coroutines' DispatchedTask: a resumption waiting to run on a dispatcher.
// Its state is the value to resume with, or a core.Outcome.Failure.
package kotlinx.coroutines;

import core.Outcome;

public abstract class l0_2 {
    /** Takes the pending state (it can be taken once). */
    public abstract Object j();

    /** The exception of a failed state, or null. */
    public Throwable c(Object state) {
        return state instanceof Outcome.Failure ? ((Outcome.Failure) state).exception : null;
    }

    /** The value of a successful state. */
    public Object d(Object state) {
        return state;
    }
}
