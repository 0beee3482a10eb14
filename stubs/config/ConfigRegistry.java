// Stand-in for a configuration library's registry of the settings it declares.
package config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ConfigRegistry {
    private ConfigRegistry() {}

    /** Every registered setting, in registration order. */
    public static final List<Object> entries = new CopyOnWriteArrayList<>();
}
