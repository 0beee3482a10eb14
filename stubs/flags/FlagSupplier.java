// Stand-in for a flag-value supplier of the measurement SDK's flag registry.
package flags;

public interface FlagSupplier {
    Object get();
}
