// Stand-in for the Google Play services tasks library's Tasks helper.
package k6;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class l_2 {
    private l_2() {
    }

    /** Tasks.call: runs the callable on the executor; the task gets its value or its exception. */
    public static <TResult> i_2<TResult> c(final Callable<TResult> callable, Executor executor) {
        final i_2<TResult> task = new i_2<>();
        executor.execute(() -> {
            TResult value;
            try {
                value = callable.call();
            } catch (Exception e) {
                task.setException(e);
                return;
            }
            task.setResult(value);
        });
        return task;
    }
}
