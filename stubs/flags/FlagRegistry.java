// Stand-in for the measurement SDK's flag registry: the suppliers that were registered.
package flags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FlagRegistry {
    public static final List<FlagSupplier> registered = Collections.synchronizedList(new ArrayList<>());

    private FlagRegistry() {}

    public static void register(FlagSupplier supplier) {
        registered.add(supplier);
    }
}
