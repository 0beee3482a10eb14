/*
 * Tests LibraryVersionComponents, LibraryVersionComponent and LibraryVersion under Robolectric,
 * using a hand-made ComponentContainer instead of a real one. The container answers every get with
 * the Robolectric application and every getAll with the versions passed to container(). This lets
 * component factories read the package name from the app, and lets the heartbeat provider see a
 * chosen set of versions. The heartbeat test clears the shared HeartbeatStore.instance first,
 * because the test shows that a later create keeps whatever store is already there.
 */
package libraryversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import components.Component;
import components.ComponentContainer;

@RunWith(RobolectricTestRunner.class)
public class LibraryVersionComponentsTest {

    /** The caller's container: the app Context and the registered versions, in registration order. */
    static ComponentContainer container(LibraryVersionInfo... versions) {
        return new ComponentContainer() {
            @Override
            public <T> T get(Class<T> type) {
                // Every requested type is cast from the application, so a request for anything
                // that is not a Context or one of its supertypes throws ClassCastException.
                return type.cast(RuntimeEnvironment.getApplication());
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> Set<T> getAll(Class<T> type) {
                // LinkedHashSet keeps the versions in argument order, and equal versions collapse
                // into one entry.
                return (Set<T>) new LinkedHashSet<>(List.of(versions));
            }
        };
    }

    @Test
    public void componentsGiveTheLibraryVersions() {
        Component<?> fixed = LibraryVersionComponents.createVersionComponent("fire-core", "20.1.0");
        Component<?> fromContext = LibraryVersionComponents.createContextVersionComponent("app", Context::getPackageName);
        assertEquals(new LibraryVersion("fire-core", "20.1.0"), fixed.factory.create(container()));
        // The expected name is the package name that the Robolectric application reports for this
        // build.
        assertEquals(new LibraryVersion("app", "com.brarotec.happyness.cc"), fromContext.factory.create(container()));
        assertEquals(List.of(1, 1), List.of(fixed.type, fromContext.type));
        assertEquals(Context.class, fromContext.dependencies.get(0).anInterface);
    }

    @Test
    public void heartbeatStringJoinsTheVersionsAndTheStore() {
        // Clears the shared store so the store checked below is the one made by this test's own
        // create call.
        HeartbeatStore.instance = null;
        HeartbeatProvider provider = (HeartbeatProvider) new LibraryVersionComponent()
                .create(container(new LibraryVersion("a", "1"), new LibraryVersion("b", "2")));
        assertEquals("a/1 b/2", provider.getHeartbeatString());

        HeartbeatStore store = HeartbeatStore.instance;
        store.register("c", "3");
        // The provider was built before "c" was registered, yet its string now includes c/3, so
        // the store is read each time the string is built.
        assertEquals("a/1 b/2 c/3", provider.getHeartbeatString());
        // A second create, even with an empty container, must leave the existing store in place.
        new LibraryVersionComponent().create(container());
        assertSame(store, HeartbeatStore.instance);
    }

    @Test
    public void libraryVersionValueRules() {
        LibraryVersion v = new LibraryVersion("kotlin", "1.8.22");
        assertEquals(v, new LibraryVersion("kotlin", "1.8.22"));
        assertEquals(v.hashCode(), new LibraryVersion("kotlin", "1.8.22").hashCode());
        assertNotEquals(v, new LibraryVersion("kotlin", "1.9.0"));
        assertEquals("LibraryVersion{libraryName=kotlin, version=1.8.22}", v.toString());

        // Each row holds a library name, a version and the NullPointerException message expected
        // for them.
        String[][] bad = {{null, "1", "Null libraryName"}, {"a", null, "Null version"}};
        for (String[] b : bad) {
            try {
                LibraryVersionComponents.createVersionComponent(b[0], b[1]);
                fail();
            } catch (NullPointerException e) {
                assertEquals(b[2], e.getMessage());
            }
        }
        try {
            // A context function that returns null for the version fails with the same message as
            // a null fixed version.
            LibraryVersionComponents.createContextVersionComponent("app", c -> null).factory.create(container());
            fail();
        } catch (NullPointerException e) {
            assertEquals("Null version", e.getMessage());
        }
    }
}
