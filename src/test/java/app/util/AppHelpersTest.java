package app.util;

import static app.util.AppHelpers.*;
import static org.junit.Assert.*;

import android.util.Xml;
import channels.*;
import com.google.android.gms.internal.ads.*;
import com.google.android.gms.internal.measurement.*;
import core.Outcome;
import coroutines.*;
import java.io.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import javax.crypto.Cipher;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;
import state.SessionFlags;
import values.*;

@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {
    static byte[] hx(String h) {
        byte[] b = new byte[32];
        for (int i = 0; i < 32; i++) b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
    static String x(String k, String u) throws Exception { return toHexString(x25519(hx(k), hx(u))); }
    static String oob(ThrowingRunnable r) { return assertThrows(IndexOutOfBoundsException.class, r).getMessage(); }
    static String iae(ThrowingRunnable r) { return assertThrows(IllegalArgumentException.class, r).getMessage(); }
    static String bad(ThrowingRunnable r) { return assertThrows(InvalidKeyException.class, r).getMessage(); }
    static void eq(Object a, Object b) { assertEquals(a, b); }
    static g_2 n(double d) { return new g_2(d); }
    static ArrayList<Object> list(Object... o) { return new ArrayList<>(Arrays.asList(o)); }
    static String ch(int capacity, int defaults) {
        BaseChannel<?> c = createChannel(capacity, defaults);
        return c.getClass().getSimpleName() + " " + c.capacity + " " + c.overflow;
    }

    // Job 7: RFC 7748 5.2 and 6.1.
    @Test
    public void x25519MatchesRfc7748() throws Exception {
        eq("c3da55379de9c6908e94ea4df28d084f32eccf03491c71f754b4075577a28552",
                x("a546e36bf0527c9d3b16154b82465edd62144c0ac1fc5a18506a2244ba449ac4", "e6db6867583030db3594c1a424b15f7c726624ec26b3353b10a903a6d0ab1c4c"));
        eq("95cbde9476e8907d7aade45cb4b873f88b595a68799fa152e6f8f7647aac7957",
                x("4b66e9d4d1b4673c5ad22691957d6af5c11b6421e0ea01d42ca4169e7918ba0d", "e5210f12786811d3f4b7959d0538ae2c31dbe7106fc03c3efc4cd549c715a493"));
        String a = "77076d0a7318a57d3c16c17251b26645df4c2f87ebc0992ab177fba51db92c2a";
        String b = "5dab087e624a8a4b79e17f8b83800ee66f3bb1292618b6fd1c2f8b27ff88e0eb";
        String pa = "8520f0098930a754748b7ddcb43ef75a0dbf3a0d26381af4eba4a98eaa9b4e6a";
        String pb = "de9edb7d7b7dc1b4d35b61c2ece435373f8343c85b78674dadfc7e146f882b4f";
        eq(pa + pb, toHexString(publicKeyFromPrivate(hx(a))) + toHexString(publicKeyFromPrivate(hx(b))));
        eq("4a5d9d5ba4ce2de1728e3bf480350f25e07e21c947d19e3376f09b3c1e161742", x(a, pb));
        byte[] g = generatePrivateKey(), h = generatePrivateKey();
        assertArrayEquals(x25519(g, publicKeyFromPrivate(h)), x25519(h, publicKeyFromPrivate(g)));

        byte[] k = new byte[32], one = new byte[32];
        one[0] = 1;
        one[31] = (byte) 0x80; // bit 255 is ignored: still u = 1
        eq("Private key must have 32 bytes.", bad(() -> x25519(new byte[31], new byte[3])));
        eq("Public key length is not 32-byte", bad(() -> x25519(k, new byte[33])));
        eq("Banned public key: " + toHexString(k), bad(() -> x25519(k, new byte[32])));
        assertTrue(bad(() -> x25519(k, one)).startsWith("Banned public key: 01"));
    }

    // Job 6.
    @Test
    public void checksAndText() throws Exception {
        checkIndex(3, 3);
        checkToIndex(5, 5);
        eq("index (3) must be less than size (3)", oob(() -> checkElementIndex(3, 3)));
        eq("index (-1) must not be negative", oob(() -> checkElementIndex(-1, -5)));
        eq("negative size: -5", iae(() -> checkElementIndex(0, -5)));
        eq("index (4) must not be greater than size (3)", oob(() -> checkIndex(4, 3)));
        eq("start index (-1) must not be negative", oob(() -> checkRangeBounds(-1, 2, 5)));
        eq("end index (6) must not be greater than size (5)", oob(() -> checkRangeBounds(0, 6, 5)));
        eq("end index (1) must not be less than start index (2)", oob(() -> checkRangeBounds(2, 1, 5)));
        eq("toIndex (6) is greater than size (5).", oob(() -> checkToIndex(6, 5)));
        eq("bad x", assertThrows(NullPointerException.class, () -> checkNotNullWithMessage(null, "x", "bad %s")).getMessage());
        eq("m", assertThrows(NullPointerException.class, () -> checkNotNull(null, "m")).getMessage());
        eq("s", assertThrows(IllegalStateException.class, () -> checkState("s", false)).getMessage());
        eq("abcde abcd", interleave("ace", "bd") + " " + interleave("ac", "bd"));
        iae(() -> interleave("ab", "abc"));
        eq("0aff", toHexString(new byte[]{0x0A, (byte) 0xFF}));
        eq("1231", "" + fromIndex(0) + fromIndex(1) + fromIndex(2) + fromIndex(7));
        Box box = new Box();
        box.ref = "x";
        assertTrue(compareAndSetLoop(Box.U, box, "x", "y"));
        assertFalse(compareAndSetLoop(Box.U, box, "x", "z"));
        eq("y", box.ref);
        XmlPullParser p = Xml.newPullParser();
        p.setInput(new StringReader("<a x='1' y='2'/>"));
        p.next();
        assertTrue(isStartTag(p, "a") && !isStartTag(p, "b"));
        eq("2 null", getAttributeValueByName(p, "y") + " " + getAttributeValueByName(p, "z"));
    }

    static class Box {
        static final AtomicReferenceFieldUpdater U = AtomicReferenceFieldUpdater.newUpdater(Box.class, Object.class, "ref");
        volatile Object ref;
    }

    // Job 8.
    @Test
    public void coroutinesAndChannels() throws Exception {
        int[] asked = {0};
        ContinuationInterceptor icpt = c -> { asked[0]++; return new Rec(); };
        Impl impl = new Impl(icpt), plain = new Impl(EmptyContext.INSTANCE);
        Continuation wrapped = interceptContinuation(impl);
        assertTrue(wrapped instanceof Rec);
        assertSame(wrapped, interceptContinuation(impl));
        assertSame(plain, interceptContinuation(plain));

        Rec done = new Rec();
        createUninterceptedCoroutine("x", done, (r, c) -> r + "!").resumeWith(core.Unit.INSTANCE);
        eq("x!", done.got);
        done.ctx = icpt;
        createUninterceptedCoroutine("y", done, (r, c) -> r + "?").resumeWith(core.Unit.INSTANCE);
        eq("y?", done.got);
        eq(1, asked[0]);

        resumeWithDispatch(task("v"), done, false);
        eq("v", done.got);
        IOException io = new IOException();
        resumeWithDispatch(task(new Outcome.Failure(io)), done, false);
        assertSame(io, ((Outcome.Failure) done.got).exception);
        resumeWithDispatch(task("w"), new kotlinx.coroutines.internal.d_2(cmd -> fail(), done), true);
        eq("w", done.got);
        throwOnFailure("ok");
        assertSame(io, assertThrows(IOException.class, () -> throwOnFailure(failureResult(io))));

        eq("ArrayChannel 1 0", ch(-2, 0));
        eq("ArrayChannel " + ChannelSettings.Companion.defaultCapacity + " 1", ch(-2, 2));
        eq("ConflatedChannel 1 2", ch(-1, 2));
        iae(() -> ch(-1, 0));
        eq("RendezvousChannel 0 1", ch(5, 3));
        eq("UnlimitedChannel " + Integer.MAX_VALUE + " 1", ch(Integer.MAX_VALUE, 0));
        eq("ArrayChannel 5 1", ch(5, 2));
    }

    static kotlinx.coroutines.l0_2 task(Object state) {
        return new kotlinx.coroutines.l0_2() { public Object j() { return state; } };
    }

    static class Rec implements Continuation {
        Object got;
        CoroutineContext ctx = EmptyContext.INSTANCE;
        public CoroutineContext getContext() { return ctx; }
        public void resumeWith(Object r) { got = r; }
    }

    static class Impl extends continuations.ContinuationImpl {
        Impl(CoroutineContext x) { super(null, x); }
        protected Object invokeSuspend(Object r) { return r; }
    }

    // Job 9.
    @Test
    public void valuesAndScripts() throws Exception {
        ObjectValue inner = new ObjectValue(), root = new ObjectValue();
        inner.fields.put("s", "t");
        inner.fields.put("bad", (short) 1);
        root.fields.put("n", null);
        root.fields.put("l", Arrays.asList(1, 2L, inner));
        root.fields.put("e", new EncodableValue() {});
        eq("{\"n\":null,\"l\":[1,2,{\"s\":\"t\"}],\"e\":\"enc\"}", toJsonValue(root, v -> "enc").toString());
        assertNull(toJsonValue(new EncodableValue() {}, v -> { throw new IOException(); }));

        d_2 arr = new d_2(Arrays.asList(n(1), n(0), n(3), null, n(5)));
        m_2 pred = (ev, a) -> ((g_2) a.get(1)).value() == 2.0 && a.get(2) == arr ? n(0) : a.get(0);
        eq(new d_2(Arrays.asList(n(1), null, null, null, n(5))), filterArray(arr, new b80(), pred, null, true));
        eq(new d_2(Arrays.asList(n(1))), filterArray(arr, new b80(), pred, false, null));

        h_2 cb = new h_2("cb") {
            public n_2 a(b80 ev, List<n_2> a) {
                return a.get(1).equals(n(7)) ? new f_2("break", null) : n(((g_2) a.get(0)).value() * 10 + ((g_2) a.get(1)).value());
            }
        };
        d_2 abc = new d_2(Arrays.asList(n(1), n(2), n(3)));
        b80 ev = new b80();
        eq(n(123), arrayReduce(abc, ev, list(cb), true));
        eq(n(321), arrayReduce(abc, ev, list(cb), false));
        eq(n(9123), arrayReduce(abc, ev, list(cb, n(9)), true));
        eq(n(9321), arrayReduce(abc, ev, list(cb, n(9)), false));
        eq(n(9), arrayReduce(new d_2(), ev, list(cb, n(9)), true));
        assertThrows(IllegalStateException.class, () -> arrayReduce(new d_2(), ev, list(cb), true));
        assertThrows(IllegalStateException.class, () -> arrayReduce(new d_2(Arrays.asList(n(1), n(7))), ev, list(cb), true));
        iae(() -> arrayReduce(abc, ev, list(), true));
        iae(() -> arrayReduce(abc, ev, list(n(1)), true));
        iae(() -> arrayReduce(abc, ev, list(cb, new f_2("break", null)), true));

        List<String> js = new ArrayList<>();
        dispatchAfmaEvent(js::add, "evt", new JSONObject().put("a", 1));
        invokeJsCallback(js::add, "cb", "[1]");
        eq("[(window.AFMA_ReceiveMessage || function() {})('evt',{\"a\":1});, cb([1]);]", js.toString());
    }

    // Job 10; and job 5's supplier and factory here.
    @Test
    public void lookupsAndSuppliers() throws Exception {
        AppHelpers h = primaryInstance;
        eq("10", "" + h.e_4(new iq2("OMX.google.aac.decoder")) + h.e_4(new iq2("OMX.MTK.AUDIO.DECODER.RAW"))); // API 35: the pre-26 rule is off
        yf[] ex = h.a();
        assertTrue(ex[0] instanceof dh && ex[1] instanceof jg && ex[2] instanceof ah && ex[0] != h.a()[0]);
        assertThrows(ClassNotFoundException.class, h::a_7);
        eq("AES/GCM/NoPadding", ((Cipher) h.b("AES/GCM/NoPadding", null)).getAlgorithm());
        Provider[] ps = Security.getProviders("Cipher.AES");
        assertSame(ps[ps.length - 1], ((Cipher) h.b("AES", ps[ps.length - 1])).getProvider());
        assertThrows(NoSuchAlgorithmException.class, () -> h.b("X", null));
        SessionFlags.active = false;
        h.onResult(true);
        h.onResult(false);
        assertTrue(SessionFlags.active);

        ba_2.b.a_7().t = true;
        ba_2.b.a_7().a = false;
        eq(false, h.get());
        ba_2.b.a_7().a = true;
        eq(true, h.get());
        Map<String, Integer> m = (Map<String, Integer>) h.construct();
        m.put("b", 1);
        m.put("a", 2);
        eq("[a, b]{}", m.keySet() + "" + h.construct());
    }
}
