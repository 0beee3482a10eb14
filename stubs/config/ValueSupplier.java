// Stand-in for a configuration library's value supplier (the current value of one setting).
package config;

public interface ValueSupplier {
    Object get();
}
