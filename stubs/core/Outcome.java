// Stand-in for the Kotlin standard library's Result: a success is the value itself, a failure is a
// Failure holding the exception.
package core;

import java.io.Serializable;

public final class Outcome {
    private Outcome() {}

    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Failure && ((Failure) other).exception.equals(exception);
        }

        @Override
        public int hashCode() {
            return exception.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + exception + ")";
        }
    }

    /** Throws the exception of a Failure as it is (checked ones too); other results pass. */
    public static void throwIfFailure(Object result) {
        if (result instanceof Failure) {
            Outcome.<RuntimeException>sneakyThrow(((Failure) result).exception);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
