// Stand-in for Crashlytics' "send unsent reports" task: sends when settings allow, otherwise drops them.
package crashreport;

import java.util.concurrent.Callable;

import crashsettings.SettingsProvider;

public final class ReportTask implements Callable<Integer> {
    public final CrashDataManager dataManager;
    public final SettingsProvider settingsProvider;

    public ReportTask(CrashDataManager dataManager, SettingsProvider settingsProvider) {
        this.dataManager = dataManager;
        this.settingsProvider = settingsProvider;
    }

    /** Returns the number of reports sent. */
    @Override
    public Integer call() {
        if (settingsProvider.isReportUploadEnabled()) {
            return dataManager.sendPendingReports();
        }
        dataManager.deletePendingReports();
        return 0;
    }
}
