/*
 * Registers library versions as LibraryVersionInfo components, either with a version known now or
 * with one computed from a Context when the component is created.
 */
package libraryversion;

import android.content.Context;

import components.Component;
import components.Dependency;
import components.InstanceFactory;

public final class LibraryVersionComponents {

    public interface VersionProvider<T> {
        String provideVersion(Context context);
    }

    /**
     * Both strings are checked at once, because LibraryVersion rejects null.
     */
    public static Component<?> createVersionComponent(String str, String str2) {
        LibraryVersion libraryVersion = new LibraryVersion(str, str2);
        Component.Builder builder = Component.builder(LibraryVersionInfo.class);
        builder.type = 1;
        builder.factory = new InstanceFactory(libraryVersion);
        return builder.build();
    }

    public static Component<?> createContextVersionComponent(String str, VersionProvider<Context> versionProvider) {
        Component.Builder builder = Component.builder(LibraryVersionInfo.class);
        builder.type = 1;
        // Declares the Context dependency, so the container can supply it to
        // ContextLibraryVersionComponent.create.
        builder.add(new Dependency(1, 0, Context.class));
        builder.factory = new ContextLibraryVersionComponent(str, versionProvider);
        return builder.build();
    }
}
