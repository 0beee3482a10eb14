/*
 * Tests DeferredTask against a CrashDataManager whose executor only collects queued Runnables, so
 * the test decides when a queued task runs. When enabled, call() queues the report task and
 * returns null without waiting. The upload decision passed in then decides whether pending reports
 * are sent or dropped. When disabled, nothing is queued and reports stay pending.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import crashreport.CrashDataManager;
import crashreport.TaskRunner;

public class DeferredTaskTest {
    private final List<Runnable> queued = new ArrayList<>();
    /**
     * The executor just adds to the list, so nothing runs until the test calls run() itself.
     */
    private final CrashDataManager dataManager = new CrashDataManager(queued::add);

    @Test
    public void enabledQueuesTheReportTaskWithoutWaiting() throws Exception {
        dataManager.addReport("crash-1");
        // call() returns at once; the report stays pending because the queued task has not run
        // yet.
        assertNull(new DeferredTask(true, dataManager, () -> true).call());
        assertEquals(1, queued.size());
        assertEquals(1, dataManager.pendingCount());

        // The queued task is a TaskRunner, whose completion latch reports the result once it has
        // run.
        TaskRunner runner = (TaskRunner) queued.get(0);
        runner.run();
        assertEquals(1, runner.completion.await(1, TimeUnit.SECONDS));
        assertEquals(List.of("crash-1"), dataManager.sentReports());

        // the settings handed in decide: upload refused drops the reports
        dataManager.addReport("crash-2");
        // Refusing the upload drops crash-2, so the sent list still holds only crash-1.
        new DeferredTask(true, dataManager, () -> false).call();
        queued.get(1).run();
        assertEquals(List.of("crash-1"), dataManager.sentReports());
    }

    @Test
    public void disabledQueuesNothing() {
        dataManager.addReport("crash-1");
        assertNull(new DeferredTask(false, dataManager, () -> true).call());
        assertTrue(queued.isEmpty());
        assertEquals(1, dataManager.pendingCount());
    }
}
