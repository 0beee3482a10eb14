// Stand-in for Firebase Remote Config's set-settings task body (what setConfigSettingsAsync runs).
package b9;

import java.util.concurrent.Callable;

public final class a_2 implements Callable<Void> {
    private final c_2 remoteConfig;
    private final h_2 settings;

    public a_2(c_2 remoteConfig, h_2 settings) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        remoteConfig.applySettings(settings);
        return null;
    }
}
