// Stand-in for Firebase components' provider of an instance.
package providers;

public interface Provider<T> {
    T get();
}
