// Stand-in for Firebase components' container: looks up one instance, or the set of a multi-binding.
package components;

import java.util.Set;

public interface ComponentContainer {
    <T> T get(Class<T> type);

    <T> Set<T> getAll(Class<T> type);
}
