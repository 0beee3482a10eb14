/*
 * Abstract name and version pair that HeartbeatCombiner joins as name/version text.
 */
package libraryversion;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class LibraryVersionInfo {

    public abstract String getLibraryName();

    public abstract String getVersion();
}
