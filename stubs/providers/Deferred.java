// Stand-in for Firebase components' deferred dependency: a provider that may become available later.
package providers;

public interface Deferred<T> {
    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }

    void whenAvailable(DeferredHandler<T> handler);
}
