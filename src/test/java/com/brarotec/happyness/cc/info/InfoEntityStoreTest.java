/*
 * Opens a real ObjectBox store from MyObjectBox in a per-test temporary folder and round-trips an
 * InfoEntity through its Box. The test writes each field type, reads it back, then puts the same
 * object again with some fields null to check the update and the null handling. If the native
 * library cannot load, open turns the failure into an assumption, so JUnit skips the test instead
 * of failing it. close shuts the store and deletes its files only if open succeeded.
 */
package com.brarotec.happyness.cc.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Real ObjectBox over MyObjectBox, InfoEntityMeta and InfoEntityCursor. */
public class InfoEntityStoreTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BoxStore store;

    @Before
    public void open() throws Exception {
        try {
            // The store lives in the rule's temporary folder, so each test run starts with an
            // empty database.
            store = MyObjectBox.builder().directory(tmp.getRoot()).build();
        } catch (LinkageError e) {
            // ObjectBox serves only its x86-64 Linux native library (none for Arm).
            Assume.assumeNoException("ObjectBox native library cannot load on this machine ("
                    + System.getProperty("os.arch") + "); info store test skipped", e);
        }
    }

    @After
    public void close() {
        if (store != null) {
            store.close();
            // The store is closed first, because ObjectBox deletes a store's files only while that
            // store is closed.
            store.deleteAllFiles();
        }
    }

    @Test
    public void putAndReadBack() {
        Box<InfoEntity> box = store.boxFor(InfoEntity.class);
        InfoEntity e = new InfoEntity();
        e.infoName = "ip";
        e.infoJson = "{\"a\":1}";
        e.infoCreateTime = 1234L;
        e.infoUpdateTime = null;
        e.infoRetry = 3;
        e.infoInt1 = -7;
        e.infoFloat1 = 1.5f;
        e.infoDouble1 = 2.25;
        e.infoBoolean = true;
        // put gives the new object an id above zero, writes it into e.id and returns it.
        long id = box.put(e);
        assertTrue(id > 0);
        assertEquals(id, e.id);

        InfoEntity back = box.get(id);
        assertEquals("ip", back.infoName);
        assertEquals("{\"a\":1}", back.infoJson);
        assertEquals(Long.valueOf(1234L), back.infoCreateTime);
        assertNull(back.infoUpdateTime);
        assertEquals(3, back.infoRetry);
        assertEquals(-7, back.infoInt1);
        assertEquals(1.5f, back.infoFloat1, 0f);
        assertEquals(2.25, back.infoDouble1, 0);
        assertTrue(back.infoBoolean);

        // null strings and timestamps are left out; a second put of the same object updates its row
        e.infoName = null;
        e.infoJson = null;
        e.infoCreateTime = null;
        e.infoBoolean = false;
        // Putting an object whose id is already set updates that row and returns the same id
        // instead of adding a new row.
        assertEquals(id, box.put(e));
        back = box.get(id);
        assertNull(back.infoName);
        assertNull(back.infoJson);
        assertNull(back.infoCreateTime);
        assertEquals(false, back.infoBoolean);
        // infoRetry is still 3 and exactly one row matches it, which shows the second put did not
        // create a second row.
        assertEquals(1, box.query(InfoEntityMeta.infoRetry.equal(3)).build().count());
    }
}
