// Stand-in for Firebase components' factory: creates a component's instance from its container.
package components;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
