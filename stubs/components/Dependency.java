// Stand-in for Firebase components' dependency declaration.
package components;

public final class Dependency {
    /** 0 optional, 1 required, 2 set. */
    public final int type;
    /** 0 direct, 1 provider, 2 deferred. */
    public final int injection;
    public final Class<?> anInterface;

    public Dependency(int type, int injection, Class<?> anInterface) {
        this.type = type;
        this.injection = injection;
        this.anInterface = anInterface;
    }

    public boolean isRequired() {
        return type == 1;
    }
}
