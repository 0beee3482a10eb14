// Stand-in for Crashlytics' settings provider: whether crash reports may be sent now.
package crashsettings;

public interface SettingsProvider {
    boolean isReportUploadEnabled();
}
