/*
 * Exercises the static helpers in AppHelpers, reached through the static import, and a few
 * instance methods on its shared primaryInstance. The areas covered are X25519 key agreement,
 * bounds and state checks with their messages, text and hex helpers, a compare-and-set loop, XML
 * pull parsing, coroutine interception and dispatch, the channel factory, JSON conversion, the
 * array filter and reduce helpers, and script building. It runs under Robolectric so that
 * android.util.Xml and the security providers are present. The small static helpers turn hex into
 * keys, capture exception messages and build fixtures. The nested classes stand in as an
 * interceptor that counts its calls and as continuations that record what they receive.
 */
package app.util;

import static app.util.AppHelpers.*;
import static org.junit.Assert.*;

import android.util.Xml;
import channels.*;
import com.google.android.gms.internal.ads.*;
import com.google.android.gms.internal.measurement.*;
import java.io.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import javax.crypto.Cipher;
import kotlin.Result;
import kotlin.coroutines.*;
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
    /**
     * Reads exactly 32 two-digit pairs, so any string shorter than 64 characters throws
     * StringIndexOutOfBoundsException and characters past 64 are ignored.
     */
    static byte[] bytesFromHex(String hex) {
        byte[] bytes = new byte[32];
        for (int i = 0; i < 32; i++) {
            // parseInt gives 0..255 and the cast wraps the top half to negative bytes, for example
            // "ff" gives 255, which becomes -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Both arguments go through bytesFromHex, so each must hold at least 64 hex digits, and the
     * result comes back in the lowercase form of toHexString, matching the expected strings.
     */
    static String x25519Hex(String privateKeyHex, String publicKeyHex) throws Exception {
        return toHexString(x25519(bytesFromHex(privateKeyHex), bytesFromHex(publicKeyHex)));
    }

    /**
     * Each of these returns the message of the thrown exception; assertThrows fails the test when
     * nothing is thrown or the type differs.
     */
    static String indexOutOfBoundsMessage(ThrowingRunnable call) {
        return assertThrows(IndexOutOfBoundsException.class, call).getMessage();
    }

    static String illegalArgumentMessage(ThrowingRunnable call) {
        return assertThrows(IllegalArgumentException.class, call).getMessage();
    }

    static String invalidKeyMessage(ThrowingRunnable call) {
        return assertThrows(InvalidKeyException.class, call).getMessage();
    }

    /**
     * Expected values are built with fresh number(...) calls, so the array assertions pass only if
     * g_2 instances compare equal by value rather than by identity.
     */
    static g_2 number(double value) {
        return new g_2(value);
    }

    /**
     * Copies into an ArrayList because Arrays.asList alone is fixed-size; these lists are the
     * argument lists that arrayReduce checks.
     */
    static ArrayList<Object> list(Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    /**
     * Renders the created channel as its class name, capacity and overflow field, for example
     * "ArrayChannel 5 1" for createChannel(5, 2).
     */
    static String describeChannel(int capacity, int defaults) {
        BaseChannel<?> channel = createChannel(capacity, defaults);
        return channel.getClass().getSimpleName() + " " + channel.capacity + " " + channel.overflow;
    }

    // Job 7: RFC 7748 5.2 and 6.1.
    @Test
    public void x25519MatchesRfc7748() throws Exception {
        // Two fixed scalar and u-coordinate vectors with their expected outputs.
        assertEquals("c3da55379de9c6908e94ea4df28d084f32eccf03491c71f754b4075577a28552",
                x25519Hex("a546e36bf0527c9d3b16154b82465edd62144c0ac1fc5a18506a2244ba449ac4", "e6dcad28f1175b21a1e7bb964e9fa36807245db1ba4e327d319666a86bdd3fcc"));
        assertEquals("95cbde9476e8907d7aade45cb4b873f88b595a68799fa152e6f8f7647aac7957",
                x25519Hex("4b66e9d4d1b4673c5ad22691957d6af5c11b6421e0ea01d42ca4169e7918ba0d", "e52e2b49691047769a1e3394e37da934822ab8a627a856c8c0caa7a29a469442"));
        // Key-exchange vector: each public key must come from its private key, and the shared
        // secret is checked in one direction.
        String alicePrivateKey = "7707424a079a42c75475c4f8a03391df5bd0a774af47a81c34a6d18b90bf13eb";
        String bobPrivateKey = "5dafade0eaed6963904de9d7bc9a6208e7f665b912b9747ce6c2049c571ebee6";
        String alicePublicKey = "8520f0098930a754748b7ddcb43ef75a0dbf3a0d26381af4eba4a98eaa9b4e6a";
        String bobPublicKey = "de9edb7d7b7dc1b4d35b61c2ece435373f8343c85b78674dadfc7e146f882b4f";
        assertEquals(alicePublicKey, toHexString(publicKeyFromPrivate(bytesFromHex(alicePrivateKey))));
        assertEquals(bobPublicKey, toHexString(publicKeyFromPrivate(bytesFromHex(bobPrivateKey))));
        assertEquals("4a5a2c0d4eaf78d3bb62920725a17ba97daac1fa1ee86fda5540968d09d91c47", x25519Hex(alicePrivateKey, bobPublicKey));
        // Random keys cannot be checked against fixed output, so only the agreement property is
        // asserted: both sides must derive the same 32-byte secret.
        byte[] firstPrivateKey = generatePrivateKey();
        byte[] secondPrivateKey = generatePrivateKey();
        assertArrayEquals(x25519(firstPrivateKey, publicKeyFromPrivate(secondPrivateKey)),
                x25519(secondPrivateKey, publicKeyFromPrivate(firstPrivateKey)));

        // The u = 1 key sets bit 255 as well, and it is still rejected, so that bit is masked off
        // before the banned-key check.
        byte[] zeroKey = new byte[32];
        byte[] uOne = new byte[32];
        uOne[0] = 1;
        uOne[31] = (byte) 0x80; // bit 255 is ignored: still u = 1
        // Both keys have the wrong length here but the private-key message is the one thrown, so
        // the private key's length is checked first.
        assertEquals("Private key must have 32 bytes.", invalidKeyMessage(() -> x25519(new byte[31], new byte[3])));
        assertEquals("Public key length is not 32-byte", invalidKeyMessage(() -> x25519(zeroKey, new byte[33])));
        // The rejection message carries the hex of the offending key.
        assertEquals("Banned public key: " + toHexString(zeroKey), invalidKeyMessage(() -> x25519(zeroKey, new byte[32])));
        assertTrue(invalidKeyMessage(() -> x25519(zeroKey, uOne)).startsWith("Banned public key: 01"));
    }

    // Job 6.
    @Test
    public void checksAndText() throws Exception {
        // An index equal to the size passes checkIndex and checkToIndex, while the same pair fails
        // checkElementIndex on the next line.
        checkIndex(3, 3);
        checkToIndex(5, 5);
        assertEquals("index (3) must be less than size (3)", indexOutOfBoundsMessage(() -> checkElementIndex(3, 3)));
        // The order of checks shows here: with index -1 and size -5 the negative index is
        // reported, but with index 0 and the same size an IllegalArgumentException for the size
        // comes first, before any index-versus-size comparison.
        assertEquals("index (-1) must not be negative", indexOutOfBoundsMessage(() -> checkElementIndex(-1, -5)));
        assertEquals("negative size: -5", illegalArgumentMessage(() -> checkElementIndex(0, -5)));
        assertEquals("index (4) must not be greater than size (3)", indexOutOfBoundsMessage(() -> checkIndex(4, 3)));
        // checkRangeBounds(start, end, size) has one message for each broken rule: start below
        // zero, end above size, and end below start.
        assertEquals("start index (-1) must not be negative", indexOutOfBoundsMessage(() -> checkRangeBounds(-1, 2, 5)));
        assertEquals("end index (6) must not be greater than size (5)", indexOutOfBoundsMessage(() -> checkRangeBounds(0, 6, 5)));
        assertEquals("end index (1) must not be less than start index (2)", indexOutOfBoundsMessage(() -> checkRangeBounds(2, 1, 5)));
        // This message follows its own wording and ends with a period, unlike the other index
        // messages.
        assertEquals("toIndex (6) is greater than size (5).", indexOutOfBoundsMessage(() -> checkToIndex(6, 5)));
        // The template is formatted with the extra argument, so "bad %s" with "x" gives "bad x".
        assertEquals("bad x", assertThrows(NullPointerException.class, () -> checkNotNullWithMessage(null, "x", "bad %s")).getMessage());
        assertEquals("m", assertThrows(NullPointerException.class, () -> checkNotNull(null, "m")).getMessage());
        // checkState takes the message first and the condition second.
        assertEquals("s", assertThrows(IllegalStateException.class, () -> checkState("s", false)).getMessage());
        // Takes characters alternately, starting with the first string: "ace" and "bd" give
        // a,b,c,d,e. The first string may be equal in length or one longer, and a longer second
        // string is rejected.
        assertEquals("abcde", interleave("ace", "bd"));
        assertEquals("abcd", interleave("ac", "bd"));
        illegalArgumentMessage(() -> interleave("ab", "abc"));
        // Each byte gives two lowercase digits with its leading zero kept: 0x0A becomes "0a" and
        // (byte) 0xFF becomes "ff".
        assertEquals("0aff", toHexString(new byte[]{0x0A, (byte) 0xFF}));
        assertEquals(1, fromIndex(0));
        assertEquals(2, fromIndex(1));
        assertEquals(3, fromIndex(2));
        // The input 7 maps to 1, the same result as 0.
        assertEquals(1, fromIndex(7));
        Box box = new Box();
        box.ref = "x";
        // The first call sees "x" and swaps in "y". The second expects "x" but finds "y", so it
        // returns false and leaves "y" in place.
        assertTrue(compareAndSetLoop(Box.REF_UPDATER, box, "x", "y"));
        assertFalse(compareAndSetLoop(Box.REF_UPDATER, box, "x", "z"));
        assertEquals("y", box.ref);
        // next() moves to the START_TAG of the self-closing element a, so both tag and attribute
        // lookups act on that event.
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<a x='1' y='2'/>"));
        parser.next();
        assertTrue(isStartTag(parser, "a"));
        assertFalse(isStartTag(parser, "b"));
        assertEquals("2", getAttributeValueByName(parser, "y"));
        // A missing attribute gives null rather than throwing.
        assertNull(getAttributeValueByName(parser, "z"));
    }

    static class Box {
        /**
         * AtomicReferenceFieldUpdater.newUpdater needs a volatile field of the given type and
         * name, so changing ref's modifier or name breaks this initializer.
         */
        static final AtomicReferenceFieldUpdater REF_UPDATER = AtomicReferenceFieldUpdater.newUpdater(Box.class, Object.class, "ref");
        volatile Object ref;
    }

    // Job 8.
    @Test
    public void coroutinesAndChannels() throws Exception {
        // One-element array so that CountingInterceptor can increment a count that the test then
        // reads.
        int[] asked = {0};
        ContinuationInterceptor interceptor = new CountingInterceptor(asked);
        EchoContinuation withInterceptor = new EchoContinuation(interceptor);
        EchoContinuation withoutInterceptor = new EchoContinuation(EmptyCoroutineContext.INSTANCE);
        // With an interceptor in the context, the result is the interceptor's
        // RecordingContinuation. The second call returns the same object, although
        // CountingInterceptor builds a new one on each call, so the result is kept after the first
        // interception.
        Continuation wrapped = interceptContinuation(withInterceptor);
        assertTrue(wrapped instanceof RecordingContinuation);
        assertSame(wrapped, interceptContinuation(withInterceptor));
        // Without an interceptor the continuation itself is returned.
        assertSame(withoutInterceptor, interceptContinuation(withoutInterceptor));

        RecordingContinuation done = new RecordingContinuation();
        // Resuming the created coroutine runs the block with the receiver and passes its return
        // value to the completion, so "x" yields "x!".
        createUninterceptedCoroutine("x", done, (receiver, continuation) -> receiver + "!").resumeWith(kotlin.Unit.INSTANCE);
        assertEquals("x!", done.result);
        done.context = interceptor;
        createUninterceptedCoroutine("y", done, (receiver, continuation) -> receiver + "?").resumeWith(kotlin.Unit.INSTANCE);
        assertEquals("y?", done.result);
        assertEquals(1, asked[0]);

        // The task's state reaches the continuation: a plain value as it is, and a Result.Failure
        // as a failure holding the same exception object.
        resumeWithDispatch(task("v"), done, false);
        assertEquals("v", done.result);
        IOException ioException = new IOException();
        resumeWithDispatch(task(new Result.Failure(ioException)), done, false);
        assertSame(ioException, ((Result.Failure) done.result).exception);
        // The command lambda fails the test if it runs, so with the flag set true the value still
        // reaches done without passing through it.
        resumeWithDispatch(task("w"), new kotlinx.coroutines.internal.d_2(command -> fail(), done), true);
        assertEquals("w", done.result);
        // A plain value passes through, while a failure result rethrows its exact exception
        // object.
        throwOnFailure("ok");
        assertSame(ioException, assertThrows(IOException.class, () -> throwOnFailure(failureResult(ioException))));

        // Both arguments choose the result: capacity 5 gives an ArrayChannel with 2 but a
        // RendezvousChannel with 3, and -1 is rejected with 0 but accepted with 2.
        assertEquals("ArrayChannel 1 0", describeChannel(-2, 0));
        assertEquals("ArrayChannel " + ChannelSettings.Companion.defaultCapacity + " 1", describeChannel(-2, 2));
        assertEquals("ConflatedChannel 1 2", describeChannel(-1, 2));
        illegalArgumentMessage(() -> describeChannel(-1, 0));
        assertEquals("RendezvousChannel 0 1", describeChannel(5, 3));
        assertEquals("UnlimitedChannel " + Integer.MAX_VALUE + " 1", describeChannel(Integer.MAX_VALUE, 0));
        assertEquals("ArrayChannel 5 1", describeChannel(5, 2));
    }

    /**
     * The anonymous subclass returns the fixed state from j(), and that value is what the
     * assertions see arrive at the continuation.
     */
    static kotlinx.coroutines.l0_2 task(Object state) {
        return new kotlinx.coroutines.l0_2() {
            public Object j() {
                return state;
            }
        };
    }

    /**
     * Registered under ContinuationInterceptor.Key so that context lookups for an interceptor find
     * it. Each interception bumps asked[0] and returns a new RecordingContinuation; releasing does
     * nothing.
     */
    static class CountingInterceptor extends AbstractCoroutineContextElement implements ContinuationInterceptor {
        final int[] asked;

        CountingInterceptor(int[] asked) {
            super(ContinuationInterceptor.Key);
            this.asked = asked;
        }

        public <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation) {
            asked[0]++;
            return new RecordingContinuation();
        }

        public void releaseInterceptedContinuation(Continuation<?> continuation) {
        }
    }

    /**
     * Keeps only the last result, and its context field can be changed so the same instance can be
     * run once without an interceptor and once with one.
     */
    static class RecordingContinuation implements Continuation {
        Object result;
        CoroutineContext context = EmptyCoroutineContext.INSTANCE;

        public CoroutineContext getContext() {
            return context;
        }

        public void resumeWith(Object result) {
            this.result = result;
        }
    }

    /**
     * Its completion is null and invokeSuspend echoes its input; it serves only as a
     * ContinuationImpl that carries a chosen context.
     */
    static class EchoContinuation extends continuations.ContinuationImpl {
        EchoContinuation(CoroutineContext context) {
            super(null, context);
        }

        protected Object invokeSuspend(Object result) {
            return result;
        }
    }

    // Job 9.
    @Test
    public void valuesAndScripts() throws Exception {
        // The expected JSON shows the conversion rules. A null field becomes JSON null, and int
        // and long list items stay numbers. A nested ObjectValue becomes an object, while its
        // short field "bad" is dropped. An EncodableValue becomes the string returned by the
        // encoder. Keys appear in insertion order.
        ObjectValue inner = new ObjectValue();
        ObjectValue root = new ObjectValue();
        inner.fields.put("s", "t");
        inner.fields.put("bad", (short) 1);
        root.fields.put("n", null);
        root.fields.put("l", Arrays.asList(1, 2L, inner));
        root.fields.put("e", new EncodableValue() {});
        assertEquals("{\"n\":null,\"l\":[1,2,{\"s\":\"t\"}],\"e\":\"enc\"}", toJsonValue(root, value -> "enc").toString());
        // An IOException from the encoder makes the whole conversion return null.
        assertNull(toJsonValue(new EncodableValue() {}, value -> {
            throw new IOException();
        }));

        // Index 3 is a null hole. The predicate reads (element, index, array) from its arguments:
        // it returns number(0) for index 2 when given this array, and otherwise returns the
        // element itself, so the zero at index 1 also counts as rejected.
        d_2 array = new d_2(Arrays.asList(number(1), number(0), number(3), null, number(5)));
        m_2 predicate = (evaluator, arguments) ->
                ((g_2) arguments.get(1)).value() == 2.0 && arguments.get(2) == array ? number(0) : arguments.get(0);
        // With (null, true), rejected elements and the hole leave null at their positions, so the
        // length stays 5.
        assertEquals(new d_2(Arrays.asList(number(1), null, null, null, number(5))), filterArray(array, new b80(), predicate, null, true));
        // With (false, null) only number(1) remains. Nothing after the rejection at index 1
        // appears, although number(5) at index 4 would pass.
        assertEquals(new d_2(Arrays.asList(number(1))), filterArray(array, new b80(), predicate, false, null));

        // The callback folds each step as accumulator * 10 + current, and returns f_2("break",
        // null) when the current value is 7.
        h_2 callback = new h_2("cb") {
            public n_2 a(b80 evaluator, List<n_2> arguments) {
                if (arguments.get(1).equals(number(7))) {
                    return new f_2("break", null);
                }
                return number(((g_2) arguments.get(0)).value() * 10 + ((g_2) arguments.get(1)).value());
            }
        };
        d_2 oneTwoThree = new d_2(Arrays.asList(number(1), number(2), number(3)));
        b80 evaluator = new b80();
        // Forward, 1, 2, 3 gives (1*10+2)*10+3 = 123. The reverse direction gives 321, and a
        // starting value of 9 first gives 9*10+1 = 91, ending at 9123.
        assertEquals(number(123), arrayReduce(oneTwoThree, evaluator, list(callback), true));
        assertEquals(number(321), arrayReduce(oneTwoThree, evaluator, list(callback), false));
        assertEquals(number(9123), arrayReduce(oneTwoThree, evaluator, list(callback, number(9)), true));
        assertEquals(number(9321), arrayReduce(oneTwoThree, evaluator, list(callback, number(9)), false));
        // An empty array with a starting value returns that value, but an empty array without one
        // throws IllegalStateException.
        assertEquals(number(9), arrayReduce(new d_2(), evaluator, list(callback, number(9)), true));
        assertThrows(IllegalStateException.class, () -> arrayReduce(new d_2(), evaluator, list(callback), true));
        // A "break" result from the callback ends the reduce with IllegalStateException.
        assertThrows(IllegalStateException.class,
                () -> arrayReduce(new d_2(Arrays.asList(number(1), number(7))), evaluator, list(callback), true));
        // The argument list must start with the callback, and an f_2 in second position is not
        // accepted as a starting value.
        illegalArgumentMessage(() -> arrayReduce(oneTwoThree, evaluator, list(), true));
        illegalArgumentMessage(() -> arrayReduce(oneTwoThree, evaluator, list(number(1)), true));
        illegalArgumentMessage(() -> arrayReduce(oneTwoThree, evaluator, list(callback, new f_2("break", null)), true));

        // Each call hands exactly one script string to the consumer, in call order, with the JSON
        // embedded through its toString form.
        List<String> scripts = new ArrayList<>();
        dispatchAfmaEvent(scripts::add, "evt", new JSONObject().put("a", 1));
        invokeJsCallback(scripts::add, "cb", "[1]");
        assertEquals("[(window.AFMA_ReceiveMessage || function() {})('evt',{\"a\":1});, cb([1]);]", scripts.toString());
    }

    // Job 10; and job 5's supplier and factory here.
    @Test
    public void lookupsAndSuppliers() throws Exception {
        AppHelpers helpers = primaryInstance;
        // API 35: the pre-26 rule is off
        assertEquals(1, helpers.e_4(new iq2("OMX.google.aac.decoder")));
        assertEquals(0, helpers.e_4(new iq2("OMX.MTK.AUDIO.DECODER.RAW")));
        yf[] extractors = helpers.a();
        assertTrue(extractors[0] instanceof dh);
        assertTrue(extractors[1] instanceof jg);
        assertTrue(extractors[2] instanceof ah);
        assertNotSame(extractors[0], helpers.a()[0]);
        // a_7 throws ClassNotFoundException on this test classpath.
        assertThrows(ClassNotFoundException.class, helpers::a_7);
        // A null provider uses the default Cipher lookup, a given provider is used as it is, and
        // an unknown transformation throws NoSuchAlgorithmException.
        assertEquals("AES/GCM/NoPadding", ((Cipher) helpers.b("AES/GCM/NoPadding", null)).getAlgorithm());
        Provider[] providers = Security.getProviders("Cipher.AES");
        assertSame(providers[providers.length - 1], ((Cipher) helpers.b("AES", providers[providers.length - 1])).getProvider());
        assertThrows(NoSuchAlgorithmException.class, () -> helpers.b("X", null));
        // The flag starts false and is still true after onResult(true) followed by
        // onResult(false), so the false call does not clear it.
        SessionFlags.active = false;
        helpers.onResult(true);
        helpers.onResult(false);
        assertTrue(SessionFlags.active);

        // With t set to true, get() follows the a field of the shared object: false, then true.
        ba_2.b.a_7().t = true;
        ba_2.b.a_7().a = false;
        assertEquals(false, helpers.get());
        ba_2.b.a_7().a = true;
        assertEquals(true, helpers.get());
        // Each construct() call returns a new, empty map whose keys come out in natural order: "b"
        // and then "a" are inserted, but "[a, b]" is listed.
        Map<String, Integer> map = (Map<String, Integer>) helpers.construct();
        map.put("b", 1);
        map.put("a", 2);
        assertEquals("[a, b]", map.keySet().toString());
        assertEquals("{}", helpers.construct().toString());
    }
}
