// Stand-in for Firebase components' optional provider: queues handlers until the provider is set,
// then calls each once.
package components;

import java.util.ArrayList;
import java.util.List;

import providers.Deferred;
import providers.Provider;

public final class DeferredHolder<T> implements Deferred<T> {
    private Provider<T> provider;
    private final List<DeferredHandler<T>> pending = new ArrayList<>();

    @Override
    public void whenAvailable(DeferredHandler<T> handler) {
        Provider<T> available;
        synchronized (this) {
            available = provider;
            if (available == null) {
                pending.add(handler);
                return;
            }
        }
        handler.handle(available);
    }

    /** Makes the provider available; it can be set once. */
    public void set(Provider<T> provider) {
        List<DeferredHandler<T>> handlers;
        synchronized (this) {
            if (this.provider != null) {
                throw new IllegalStateException("provider already set");
            }
            this.provider = provider;
            handlers = new ArrayList<>(pending);
            pending.clear();
        }
        for (DeferredHandler<T> handler : handlers) {
            handler.handle(provider);
        }
    }
}
