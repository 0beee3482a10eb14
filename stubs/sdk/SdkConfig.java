// Stand-in for the Facebook-SDK-like SDK configuration: the enabled logging behaviours.
package sdk;

import java.util.HashSet;

public final class SdkConfig {
    public static final HashSet<LogBehavior> loggingBehaviors = new HashSet<>();

    static {
        loggingBehaviors.add(LogBehavior.DEVELOPER_ERRORS);
    }

    private SdkConfig() {}
}
