// Stand-in for the Kotlin standard library's null checks (kotlin.jvm.internal.Intrinsics).
package checks;

public final class Checks {
    private Checks() {}

    /** A non-null parameter got null: the message names the calling method and the parameter. */
    public static void checkParameter(Object value, String paramName) {
        if (value == null) {
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            // [0] getStackTrace, [1] this method, [2] the method whose parameter is checked.
            String method = trace.length > 2 ? trace[2].getClassName() + "." + trace[2].getMethodName() : "?";
            throw new NullPointerException("Parameter specified as non-null is null: method " + method + ", parameter " + paramName);
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
