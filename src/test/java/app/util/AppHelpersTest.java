package app.util;

import static org.junit.Assert.*;

import android.util.Xml;

import channels.*;
import com.google.android.gms.internal.ads.*;
import com.google.android.gms.internal.measurement.*;
import continuations.ContinuationImpl;
import core.Outcome;
import coroutines.*;
import java.io.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import javax.crypto.Cipher;
import kotlinx.coroutines.internal.t_2;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;
import state.SessionFlags;
import values.*;

@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {
    static String hex(byte[] b) { return AppHelpers.toHexString(b); }
    static byte[] bytes(String h) {
        byte[] b = new byte[h.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
    static String msg(Class<? extends Throwable> t, ThrowingRunnable r) { return assertThrows(t, r).getMessage(); }
    static g_2 n(double d) { return new g_2(d); }

    @Before
    public void reset() { SessionFlags.active = false; }

    // Job 7: RFC 7748 section 5.2 vectors and the section 6.1 Diffie-Hellman exchange.
    @Test
    public void x25519MatchesRfc7748() throws Exception {
        assertEquals("c3da55379de9c6908e94ea4df28d084f32eccf03491c71f754b4075577a28552", hex(AppHelpers.x25519(
                bytes("a546e36bf0527c9d3b16154b82465edd62144c0ac1fc5a18506a2244ba449ac4"),
                bytes("e6db6867583030db3594c1a424b15f7c726624ec26b3353b10a903a6d0ab1c4c"))));
        byte[] k = bytes("4b66e9d4d1b4673c5ad22691957d6af5c11b6421e0ea01d42ca4169e7918ba0d");
        byte[] u = bytes("e5210f12786811d3f4b7959d0538ae2c31dbe7106fc03c3efc4cd549c715a493");
        assertEquals("95cbde9476e8907d7aade45cb4b873f88b595a68799fa152e6f8f7647aac7957", hex(AppHelpers.x25519(k, u)));
        assertEquals("e5210f12786811d3f4b7959d0538ae2c31dbe7106fc03c3efc4cd549c715a493", hex(u)); // input untouched
        byte[] a = bytes("77076d0a7318a57d3c16c17251b26645df4c2f87ebc0992ab177fba51db92c2a");
        byte[] b = bytes("5dab087e624a8a4b79e17f8b83800ee66f3bb1292618b6fd1c2f8b27ff88e0eb");
        byte[] pa = AppHelpers.publicKeyFromPrivate(a), pb = AppHelpers.publicKeyFromPrivate(b);
        assertEquals("8520f0098930a754748b7ddcb43ef75a0dbf3a0d26381af4eba4a98eaa9b4e6a", hex(pa));
        assertEquals("de9edb7d7b7dc1b4d35b61c2ece435373f8343c85b78674dadfc7e146f882b4f", hex(pb));
        String shared = "4a5d9d5ba4ce2de1728e3bf480350f25e07e21c947d19e3376f09b3c1e161742";
        assertEquals(shared, hex(AppHelpers.x25519(a, pb)));
        assertEquals(shared, hex(AppHelpers.x25519(b, pa)));
        byte[] g1 = AppHelpers.generatePrivateKey(), g2 = AppHelpers.generatePrivateKey();
        assertEquals(32, g1.length);
        assertFalse(Arrays.equals(g1, g2));
        assertArrayEquals(AppHelpers.x25519(g1, AppHelpers.publicKeyFromPrivate(g2)),
                AppHelpers.x25519(g2, AppHelpers.publicKeyFromPrivate(g1)));
    }

    @Test
    public void x25519RejectsBadLengthsAndBannedKeys() {
        byte[] k = new byte[32];
        assertEquals("Private key must have 32 bytes.", msg(InvalidKeyException.class, () -> AppHelpers.x25519(new byte[31], new byte[3])));
        assertEquals("Public key length is not 32-byte", msg(InvalidKeyException.class, () -> AppHelpers.x25519(k, new byte[33])));
        assertThrows(InvalidKeyException.class, () -> AppHelpers.publicKeyFromPrivate(new byte[16]));
        assertEquals("Banned public key: " + hex(new byte[32]), msg(InvalidKeyException.class, () -> AppHelpers.x25519(k, new byte[32])));
        byte[] one = new byte[32];
        one[0] = 1;
        one[31] = (byte) 0x80; // bit 255 is ignored, so this is still u = 1
        assertTrue(msg(InvalidKeyException.class, () -> AppHelpers.x25519(k, one)).startsWith("Banned public key: 01"));
    }

    // Job 6: checks and text.
    @Test
    public void checksAndTextHelpers() throws Exception {
        AppHelpers.checkElementIndex(2, 3);
        assertEquals("index (3) must be less than size (3)", msg(IndexOutOfBoundsException.class, () -> AppHelpers.checkElementIndex(3, 3)));
        assertEquals("index (-1) must not be negative", msg(IndexOutOfBoundsException.class, () -> AppHelpers.checkElementIndex(-1, -5)));
        assertEquals("negative size: -5", msg(IllegalArgumentException.class, () -> AppHelpers.checkElementIndex(0, -5)));
        AppHelpers.checkIndex(3, 3);
        assertEquals("index (4) must not be greater than size (3)", msg(IndexOutOfBoundsException.class, () -> AppHelpers.checkIndex(4, 3)));
        AppHelpers.checkRangeBounds(1, 5, 5);
        assertEquals("start index (-1) must not be negative", msg(IndexOutOfBoundsException.class, () -> AppHelpers.checkRangeBounds(-1, 2, 5)));
        assertEquals("end index (6) must not be greater than size (5)", msg(IndexOutOfBoundsException.class, () -> AppHelpers.checkRangeBounds(0, 6, 5)));
        assertEquals("end index (1) must not be less than start index (2)", msg(IndexOutOfBoundsException.class, () -> AppHelpers.checkRangeBounds(2, 1, 5)));
        AppHelpers.checkToIndex(5, 5);
        assertEquals("toIndex (6) is greater than size (5).", msg(IndexOutOfBoundsException.class, () -> AppHelpers.checkToIndex(6, 5)));
        assertThrows(IllegalArgumentException.class, () -> AppHelpers.formatRangeMessage("i", 1, -1));
        AppHelpers.checkNotNull("", "m");
        assertEquals("m", msg(NullPointerException.class, () -> AppHelpers.checkNotNull(null, "m")));
        AppHelpers.checkNotNullWithMessage(new c22(), "x", "%s");
        assertEquals("bad x", msg(NullPointerException.class, () -> AppHelpers.checkNotNullWithMessage(null, "x", "bad %s")));
        AppHelpers.checkState("s", true);
        assertEquals("s", msg(IllegalStateException.class, () -> AppHelpers.checkState("s", false)));
        assertEquals("abcde", AppHelpers.interleave("ace", "bd"));
        assertEquals("abcd", AppHelpers.interleave("ac", "bd"));
        assertThrows(IllegalArgumentException.class, () -> AppHelpers.interleave("ab", "abc"));
        assertEquals("0aff", hex(new byte[]{0x0A, (byte) 0xFF}));
        assertEquals("", hex(new byte[0]));
        assertEquals(Arrays.asList(1, 2, 3, 1), Arrays.asList(AppHelpers.fromIndex(0), AppHelpers.fromIndex(1), AppHelpers.fromIndex(2), AppHelpers.fromIndex(7)));
        Box box = new Box();
        Object x = new Object(), y = new Object();
        box.ref = x;
        assertTrue(AppHelpers.compareAndSetLoop(Box.U, box, x, y));
        assertSame(y, box.ref);
        assertFalse(AppHelpers.compareAndSetLoop(Box.U, box, x, "z"));
        assertSame(y, box.ref);
        XmlPullParser p = Xml.newPullParser();
        p.setInput(new StringReader("<a x='1' y='2'/>"));
        assertFalse(AppHelpers.isStartTag(p, "a"));
        p.next();
        assertTrue(AppHelpers.isStartTag(p, "a"));
        assertFalse(AppHelpers.isStartTag(p, "b"));
        assertEquals("2", AppHelpers.getAttributeValueByName(p, "y"));
        assertNull(AppHelpers.getAttributeValueByName(p, "z"));
    }

    static class Box {
        static final AtomicReferenceFieldUpdater<Box, Object> U = AtomicReferenceFieldUpdater.newUpdater(Box.class, Object.class, "ref");
        volatile Object ref;
    }
}
