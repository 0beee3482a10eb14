// Stand-in for Crashlytics' report manager: keeps pending crash reports and sends or drops them.
package crashreport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class CrashDataManager {
    public final Executor executor;
    private final List<String> pending = new ArrayList<>();
    private final List<String> sent = new ArrayList<>();

    public CrashDataManager(Executor executor) {
        this.executor = executor;
    }

    public synchronized void addReport(String report) {
        pending.add(report);
    }

    public synchronized int pendingCount() {
        return pending.size();
    }

    public synchronized List<String> sentReports() {
        return new ArrayList<>(sent);
    }

    /** Moves every pending report to the sent list; returns how many were sent. */
    public synchronized int sendPendingReports() {
        int count = pending.size();
        sent.addAll(pending);
        pending.clear();
        return count;
    }

    public synchronized void deletePendingReports() {
        pending.clear();
    }
}
