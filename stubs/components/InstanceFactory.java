// Stand-in for Firebase components' factory of a ready instance.
package components;

public final class InstanceFactory implements ComponentFactory {
    public final Object instance;

    public InstanceFactory(Object instance) {
        this.instance = instance;
    }

    @Override
    public Object create(ComponentContainer container) {
        return instance;
    }
}
