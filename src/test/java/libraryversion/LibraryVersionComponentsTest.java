package libraryversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import components.Component;
import components.ComponentContainer;

@RunWith(RobolectricTestRunner.class)
public class LibraryVersionComponentsTest {

    @Before
    public void freshStore() {
        HeartbeatStore.instance = null;
    }

    /** The caller's container: the app Context and the registered versions, in registration order. */
    static ComponentContainer container(LibraryVersionInfo... versions) {
        return new ComponentContainer() {
            @Override
            public <T> T get(Class<T> type) {
                return type == Context.class ? type.cast(RuntimeEnvironment.getApplication()) : null;
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> Set<T> getAll(Class<T> type) {
                return type == LibraryVersionInfo.class ? (Set<T>) new LinkedHashSet<>(List.of(versions)) : Set.of();
            }
        };
    }

    @Test
    public void componentsGiveTheLibraryVersions() {
        Component<?> fixed = LibraryVersionComponents.createVersionComponent("fire-core", "20.1.0");
        Component<?> fromContext = LibraryVersionComponents.createContextVersionComponent("app", Context::getPackageName);
        for (Component<?> c : List.of(fixed, fromContext)) {
            assertEquals(LibraryVersionInfo.class, c.providedInterface);
            assertEquals(1, c.type);
        }
        assertEquals(Context.class, fromContext.dependencies.get(0).anInterface);
        assertTrue(fromContext.dependencies.get(0).isRequired());

        assertEquals(new LibraryVersion("fire-core", "20.1.0"), fixed.factory.create(container()));
        assertEquals(new LibraryVersion("app", "com.brarotec.happyness.cc"), fromContext.factory.create(container()));
    }

    @Test
    public void heartbeatStringJoinsTheVersionsAndTheStore() {
        HeartbeatProvider provider = (HeartbeatProvider) new LibraryVersionComponent()
                .create(container(new LibraryVersion("a", "1"), new LibraryVersion("b", "2")));
        assertEquals("a/1 b/2", provider.getHeartbeatString());

        HeartbeatStore.instance.register("c", "3");
        assertEquals("a/1 b/2 c/3", provider.getHeartbeatString());

        // every combiner shares the one store
        HeartbeatStore store = HeartbeatStore.instance;
        HeartbeatProvider other = (HeartbeatProvider) new LibraryVersionComponent().create(container());
        assertSame(store, HeartbeatStore.instance);
        assertTrue(other.getHeartbeatString().endsWith("c/3"));
    }

    @Test
    public void libraryVersionValueRules() {
        LibraryVersion v = new LibraryVersion("kotlin", "1.8.22");
        LibraryVersionInfo sameByValue = new LibraryVersionInfo() {
            @Override
            public String getLibraryName() {
                return "kotlin";
            }

            @Override
            public String getVersion() {
                return "1.8.22";
            }
        };
        assertEquals(v, new LibraryVersion("kotlin", "1.8.22"));
        assertEquals(v, sameByValue);
        assertEquals(v.hashCode(), new LibraryVersion("kotlin", "1.8.22").hashCode());
        assertNotEquals(v, new LibraryVersion("kotlin", "1.9.0"));
        assertNotEquals(v, new LibraryVersion("kotlin-x", "1.8.22"));
        assertNotEquals(v, "kotlin/1.8.22");
        assertEquals("LibraryVersion{libraryName=kotlin, version=1.8.22}", v.toString());

        for (String[] bad : new String[][] {{null, "1"}, {"a", null}}) {
            try {
                LibraryVersionComponents.createVersionComponent(bad[0], bad[1]);
                fail();
            } catch (NullPointerException e) {
                assertEquals(bad[0] == null ? "Null libraryName" : "Null version", e.getMessage());
            }
        }
        Component<?> noVersion = LibraryVersionComponents.createContextVersionComponent("app", c -> null);
        try {
            noVersion.factory.create(container());
            fail();
        } catch (NullPointerException e) {
            assertEquals("Null version", e.getMessage());
        }
    }
}
