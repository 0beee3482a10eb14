// Stand-in for Crashlytics' shared executors.
package crashreport;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutors {
    public static final ExecutorService defaultExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "crash-report");
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutors() {}
}
