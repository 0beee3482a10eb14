/*
 * When enabled, hands a ReportTask, wrapped in a TaskRunner, to the data manager's executor and
 * returns null at once without waiting. When disabled it does nothing.
 */
package analytics;

import crashreport.CrashDataManager;
import crashreport.ReportTask;
import crashreport.TaskRunner;
import crashsettings.SettingsProvider;

import java.util.concurrent.Callable;

import tasks.TaskCompletion;

public final class DeferredTask implements Callable {
    public final CrashDataManager dataManager;
    public final boolean isEnabled;
    public final SettingsProvider settingsRequest;

    public DeferredTask(boolean enabled, CrashDataManager crashDataManager, SettingsProvider settingsProvider) {
        this.isEnabled = enabled;
        this.dataManager = crashDataManager;
        this.settingsRequest = settingsProvider;
    }

    @Override
    public final Object call() {
        if (this.isEnabled) {
            ReportTask reportTask = new ReportTask(this.dataManager, this.settingsRequest);
            // Each call builds its own ReportTask and TaskCompletion, so repeated calls queue
            // independent runs.
            TaskCompletion taskCompletion = new TaskCompletion();
            TaskRunner taskRunner = new TaskRunner(reportTask, taskCompletion);
            this.dataManager.executor.execute(taskRunner);
        }
        return null;
    }
}
