/*
 * Builds a heartbeat string from two sources. One is the versions given at construction, joined
 * once into heartbeatInfo. The other is the HeartbeatStore's libraryVersions, read under its lock
 * on each call and appended.
 */
package libraryversion;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class HeartbeatCombiner implements HeartbeatProvider {
    public final String heartbeatInfo;
    public final HeartbeatStore store;

    public HeartbeatCombiner(Set<LibraryVersionInfo> set, HeartbeatStore heartbeatStore) {
        this.heartbeatInfo = combineLibraryVersions(set);
        this.store = heartbeatStore;
    }

    // Joins the versions as "name/version" entries separated by spaces.
    public static String combineLibraryVersions(Set<LibraryVersionInfo> set) {
        // For {a/1, b/2} the result is "a/1 b/2", and an empty set gives "". The order follows the
        // set's iterator.
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersionInfo> it = set.iterator();
        while (it.hasNext()) {
            LibraryVersionInfo next = it.next();
            sb.append(next.getLibraryName());
            sb.append('/');
            sb.append(next.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public final String getHeartbeatString() {
        Set versions;
        HeartbeatStore heartbeatStore = this.store;
        synchronized (heartbeatStore.libraryVersions) {
            versions = Collections.unmodifiableSet(heartbeatStore.libraryVersions);
        }
        // An empty store returns the fixed string as it is. Otherwise a space and the store's
        // entries follow, so "a/1" plus {c/3} gives "a/1 c/3", and an empty fixed part gives "
        // c/3".
        if (versions.isEmpty()) {
            return this.heartbeatInfo;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.heartbeatInfo);
        sb.append(' ');
        HeartbeatStore heartbeatStore2 = this.store;
        synchronized (heartbeatStore2.libraryVersions) {
            versions = Collections.unmodifiableSet(heartbeatStore2.libraryVersions);
        }
        sb.append(combineLibraryVersions(versions));
        return sb.toString();
    }
}
