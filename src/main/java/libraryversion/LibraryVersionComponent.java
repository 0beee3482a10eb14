/*
 * Builds the heartbeat provider from every LibraryVersionInfo in the container. It pairs them with
 * the process-wide HeartbeatStore, which is created once under a class lock and reused on every
 * later call.
 */
package libraryversion;

import java.util.Set;

import components.ComponentContainer;
import components.ComponentFactory;

public final class LibraryVersionComponent implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer container) {
        Set libraryVersions = container.getAll(LibraryVersionInfo.class);
        HeartbeatStore heartbeatStore = HeartbeatStore.instance;
        if (heartbeatStore == null) {
            synchronized (HeartbeatStore.class) {
                heartbeatStore = HeartbeatStore.instance;
                if (heartbeatStore == null) {
                    heartbeatStore = new HeartbeatStore();
                    HeartbeatStore.instance = heartbeatStore;
                }
            }
        }
        return new HeartbeatCombiner(libraryVersions, heartbeatStore);
    }
}
