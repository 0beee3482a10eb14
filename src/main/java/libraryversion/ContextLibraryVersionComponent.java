/*
 * Computes a library version lazily: create takes the Context from the container, asks the
 * VersionProvider for a version, and pairs it with the stored name. A null version makes
 * LibraryVersion throw NullPointerException.
 */
package libraryversion;

import android.content.Context;

import components.ComponentContainer;
import components.ComponentFactory;

public final class ContextLibraryVersionComponent implements ComponentFactory {
    public final String libraryName;
    public final LibraryVersionComponents.VersionProvider versionProvider;

    public ContextLibraryVersionComponent(String str, LibraryVersionComponents.VersionProvider versionProvider) {
        this.libraryName = str;
        this.versionProvider = versionProvider;
    }

    @Override
    public final Object create(ComponentContainer container) {
        Context context = container.get(Context.class);
        return new LibraryVersion(this.libraryName, this.versionProvider.provideVersion(context));
    }
}
