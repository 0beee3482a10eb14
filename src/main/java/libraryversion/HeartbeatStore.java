package libraryversion;

import java.util.HashSet;
import java.util.Set;

/**
 * Library versions registered at run time, shared by every HeartbeatCombiner. The set is guarded by
 * its own lock.
 */
public final class HeartbeatStore {
    public static volatile HeartbeatStore instance;

    public final Set<LibraryVersionInfo> libraryVersions = new HashSet<>();

    public void register(String libraryName, String version) {
        LibraryVersion libraryVersion = new LibraryVersion(libraryName, version);
        synchronized (this.libraryVersions) {
            this.libraryVersions.add(libraryVersion);
        }
    }
}
