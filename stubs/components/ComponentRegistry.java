// Stand-in for Firebase components' runtime: a container over registered components and ready values.
// Each component is created once, on first lookup; required dependencies must be present.
package components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ComponentRegistry implements ComponentContainer {
    private final List<Component<?>> components;
    private final Map<Class<?>, Object> values = new HashMap<>();
    private final Map<Component<?>, Object> created = new IdentityHashMap<>();

    public ComponentRegistry(List<Component<?>> components) {
        this.components = new ArrayList<>(components);
    }

    /** Adds a ready value, e.g. the application Context. */
    public <T> ComponentRegistry withValue(Class<T> type, T value) {
        values.put(type, value);
        return this;
    }

    private synchronized Object instance(Component<?> component) {
        if (created.containsKey(component)) {
            return created.get(component);
        }
        for (Dependency dependency : component.dependencies) {
            if (dependency.isRequired() && !provides(dependency.anInterface)) {
                throw new IllegalStateException("Unsatisfied dependency: " + dependency.anInterface.getName());
            }
        }
        Object instance = component.factory.create(this);
        created.put(component, instance);
        return instance;
    }

    private boolean provides(Class<?> type) {
        if (values.containsKey(type)) {
            return true;
        }
        for (Component<?> component : components) {
            if (component.providedInterface == type) {
                return true;
            }
        }
        return false;
    }

    @Override
    public <T> T get(Class<T> type) {
        if (values.containsKey(type)) {
            return type.cast(values.get(type));
        }
        for (Component<?> component : components) {
            if (component.providedInterface == type && component.isValue()) {
                return type.cast(instance(component));
            }
        }
        return null;
    }

    @Override
    public <T> Set<T> getAll(Class<T> type) {
        Set<T> all = new HashSet<>();
        for (Component<?> component : components) {
            if (component.providedInterface == type && !component.isValue()) {
                all.add(type.cast(instance(component)));
            }
        }
        return all;
    }
}
