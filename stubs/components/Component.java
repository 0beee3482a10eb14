// Stand-in for Firebase components' component declaration: what it provides, needs and how it is made.
package components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Component<T> {
    public final Class<T> providedInterface;
    public final List<Dependency> dependencies;
    /** 0 a single value, 1 a member of a set of values. */
    public final int type;
    public final ComponentFactory factory;

    private Component(Class<T> providedInterface, List<Dependency> dependencies, int type, ComponentFactory factory) {
        this.providedInterface = providedInterface;
        this.dependencies = Collections.unmodifiableList(dependencies);
        this.type = type;
        this.factory = factory;
    }

    public static <T> Builder<T> builder(Class<T> providedInterface) {
        return new Builder<>(providedInterface);
    }

    public boolean isValue() {
        return type == 0;
    }

    public static final class Builder<T> {
        public final Class<T> providedInterface;
        public final List<Dependency> dependencies = new ArrayList<>();
        /**
         * These fields are set directly here, while Firebase's builder exposes them only through
         * intoSet() and factory(...), and factory(...) refuses null.
         */
        public int type;
        public ComponentFactory factory;

        Builder(Class<T> providedInterface) {
            this.providedInterface = providedInterface;
        }

        public Builder<T> add(Dependency dependency) {
            if (dependency.anInterface == providedInterface) {
                throw new IllegalArgumentException("Components are not allowed to depend on interfaces they themselves provide.");
            }
            dependencies.add(dependency);
            return this;
        }

        public Component<T> build() {
            if (factory == null) {
                throw new IllegalStateException("Missing required property: factory.");
            }
            return new Component<>(providedInterface, new ArrayList<>(dependencies), type, factory);
        }
    }
}
