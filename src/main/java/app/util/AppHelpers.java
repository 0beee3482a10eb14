/*
 * Gathers unrelated static helpers and small interface methods; the class has no instance fields,
 * so no mutable state is shared between calls. The argument checks throw with formatted messages,
 * and checkRangeBounds and checkIndex build their text through formatRangeMessage. Around them sit
 * Kotlin coroutine and channel plumbing, JSON conversion, filter and reduce over the measurement
 * array types, and X25519 key agreement, where publicKeyFromPrivate calls x25519 and x25519 uses
 * toHexString for its error texts. loadLocalConfig builds a NativeAdSlot from JSON held in
 * PreferenceStore. The interface methods hand out constructors, codec ranks, cipher instances or
 * new objects on demand.
 */
package app.util;

import ads.NativeAdSlot;

import android.os.Build;
import android.text.TextUtils;

import androidx.activity.o_2;

import callback.ResultCallback;

import channels.ArrayChannel;
import channels.BaseChannel;
import channels.ChannelSettings;
import channels.ConflatedChannel;
import channels.RendezvousChannel;
import channels.UnlimitedChannel;

import com.google.android.gms.internal.ads.ah;
import com.google.android.gms.internal.ads.as0;
import com.google.android.gms.internal.ads.b80;
import com.google.android.gms.internal.ads.ba0;
import com.google.android.gms.internal.ads.c22;
import com.google.android.gms.internal.ads.ca1;
import com.google.android.gms.internal.ads.dd2;
import com.google.android.gms.internal.ads.dh;
import com.google.android.gms.internal.ads.ez;
import com.google.android.gms.internal.ads.gl0;
import com.google.android.gms.internal.ads.id2;
import com.google.android.gms.internal.ads.iq2;
import com.google.android.gms.internal.ads.jg;
import com.google.android.gms.internal.ads.lw2;
import com.google.android.gms.internal.ads.og0;
import com.google.android.gms.internal.ads.pw2;
import com.google.android.gms.internal.ads.so0;
import com.google.android.gms.internal.ads.ti0;
import com.google.android.gms.internal.ads.up0;
import com.google.android.gms.internal.ads.uq2;
import com.google.android.gms.internal.ads.vu0;
import com.google.android.gms.internal.ads.wc2;
import com.google.android.gms.internal.ads.xi0;
import com.google.android.gms.internal.ads.yf;
import com.google.android.gms.internal.ads.yk0;
import com.google.android.gms.internal.ads.zf;
import com.google.android.gms.internal.measurement.ba_2;
import com.google.android.gms.internal.measurement.m_2;
import com.google.android.gms.internal.measurement.u4_2;

import config.ValueSupplier;

import continuations.ContinuationImpl;

import curve.FieldMath;

import encoding.JsonEncoder;

import events.EventSource;

import factory.ObjectFactory;

import java.lang.reflect.Constructor;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.JobImpl;
import kotlinx.coroutines.d2_2;
import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.l0_2;
import kotlinx.coroutines.w_2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.google.gson.JsonParser;

import settings.ConfigFlags;
import settings.PreferenceStore;

import startup.ContextStart;
import startup.EmptyContextStart;

import state.SessionFlags;

import values.EncodableValue;
import values.MapValue;
import values.ObjectValue;

/**
 * Implements the listed interfaces with short, unrelated methods placed next to the static
 * helpers; since no instance fields exist, every instance behaves the same.
 */
public class AppHelpers implements dd2, zf, as0, uq2, lw2, ObjectFactory, ValueSupplier, EventSource.Listener, ResultCallback {
    @Override
    public Object construct() {
        // Each call returns a fresh, empty ConcurrentSkipListMap, so callers of this factory never
        // share a map.
        return new ConcurrentSkipListMap();
    }

    /**
     * The six AppHelpers singletons declared here are distinct objects but carry no state, so they
     * differ only by identity.
     */
    public static final AppHelpers quinaryInstance = new AppHelpers();

    public static final og0 stateMachine = new og0(2);

    public static final yk0 queueFactory = new yk0(2);

    public static final ti0 flagHolder = new ti0(2);

    public static final AppHelpers senaryInstance = new AppHelpers();

    public static final ti0 tokenHolder = new ti0(1);

    /**
     * A Symbol is compared by identity, so code testing for this marker must use this same
     * instance.
     */
    public static final Symbol noDecision = new Symbol("NO_DECISION");

    public static final gl0 dispatcherHolder = new gl0(2);

    public static final AppHelpers tertiaryInstance = new AppHelpers();
    public static final vu0 sharedBuffer = new vu0();
    public static final AppHelpers quaternaryInstance = new AppHelpers();
    public static final xi0 channelFactory = new xi0(1);

    public static final AppHelpers secondaryInstance = new AppHelpers();

    public static final AppHelpers primaryInstance = new AppHelpers();

    public static String interleave(String str1, String str2) {
        int diff = str1.length() - str2.length();

        // diff must be 0 or 1: str1 may be equal in length or one character longer, never shorter,
        // and any other length pair is rejected before building.
        if (diff < 0 || diff > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }

        StringBuilder output = new StringBuilder(str1.length() + str2.length());
        for (int i = 0; i < str1.length(); i++) {
            output.append(str1.charAt(i));
            // When str1 is one longer, its last character has no partner and is appended alone, so
            // "ace" and "bd" give "abcde".
            if (str2.length() > i) {
                output.append(str2.charAt(i));
            }
        }
        return output.toString();
    }

    /**
     * The parameter order differs from the call order: the template and arg are handed to so0.g
     * only when reference is null, so a non-null reference costs no message building.
     */
    public static void checkNotNullWithMessage(c22 reference, Object errorMessageArg, String errorMessageTemplate) {
        if (reference == null) {
            throw new NullPointerException(so0.g(errorMessageTemplate, errorMessageArg));
        }
    }

    public static NativeAdSlot loadLocalConfig(String slotId) {
        NativeAdSlot slot = new NativeAdSlot();
        slot.adUnitId = slotId;
        // loadTime is stamped before any lookup, so even a slot returned early carries its
        // creation time.
        slot.loadTime = System.currentTimeMillis();
        String showKey;
        String clickKey;
        String limitKey;
        // Each of the five recognised ids reads its own preference entry and sets its own trio of
        // counter key names; the branches differ only in those strings.
        if ("MainLocal".equals(slotId)) {
            String jsonString = PreferenceStore.getString("Main_local_Entity", "");
            // With no stored JSON the slot has only adUnitId and loadTime set; showKey, clickKey
            // and limitKey stay unset because this return skips the assignments at the end.
            if (TextUtils.isEmpty(jsonString)) return slot;
            com.google.gson.JsonObject result = JsonParser.parseString(jsonString).getAsJsonObject();
            // Every entry of hi_ids_list must be an object holding an hi_id string, and ids keep
            // the array order; a field absent from the JSON makes Gson's get return null, so the
            // chained call throws NullPointerException.
            com.google.gson.JsonArray array = result.get("hi_ids_list").getAsJsonArray();
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                ids.add(array.get(i).getAsJsonObject().get("hi_id").getAsString());
            }
            slot.adIds = ids;
            slot.showLimit = result.get("hi_show").getAsInt();
            slot.clickLimit = result.get("hi_click").getAsInt();
            String setting = result.get("hi_setting").getAsString();
            boolean isRefer = PreferenceStore.getBoolean("App_Is_Refer110", false);
            // enabled needs "happyaa", or "hapyyrr" together with the App_Is_Refer110 flag and
            // ConfigFlags.isEnabled(). preloaded applies the same rule to hi_setting_vip, but without
            // the isEnabled() part.
            boolean isHot = "happyaa".equals(setting) || ("hapyyrr".equals(setting) && isRefer && ConfigFlags.isEnabled());
            slot.enabled = isHot;
            String vipSetting = result.get("hi_setting_vip").getAsString();
            boolean isVipHot = "happyaa".equals(vipSetting) || ("hapyyrr".equals(vipSetting) && isRefer);
            slot.preloaded = isVipHot;
            showKey = "Main_Local_Show_Num";
            clickKey = "Main_Local_Click_Num";
            limitKey = "Main_Local_Limit";
        } else if ("ResultLocal".equals(slotId)) {
            String jsonString = PreferenceStore.getString("Result_local_Entity", "");
            if (TextUtils.isEmpty(jsonString)) return slot;
            com.google.gson.JsonObject result = JsonParser.parseString(jsonString).getAsJsonObject();
            com.google.gson.JsonArray array = result.get("hi_ids_list").getAsJsonArray();
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                ids.add(array.get(i).getAsJsonObject().get("hi_id").getAsString());
            }
            slot.adIds = ids;
            slot.showLimit = result.get("hi_show").getAsInt();
            slot.clickLimit = result.get("hi_click").getAsInt();
            String setting = result.get("hi_setting").getAsString();
            boolean isRefer = PreferenceStore.getBoolean("App_Is_Refer110", false);
            boolean isHot = "happyaa".equals(setting) || ("hapyyrr".equals(setting) && isRefer && ConfigFlags.isEnabled());
            slot.enabled = isHot;
            String vipSetting = result.get("hi_setting_vip").getAsString();
            boolean isVipHot = "happyaa".equals(vipSetting) || ("hapyyrr".equals(vipSetting) && isRefer);
            slot.preloaded = isVipHot;
            showKey = "Result_Local_Show_Num";
            clickKey = "Result_Local_Click_Num";
            limitKey = "Result_Local_Limit";
        } else if ("ChoseLocal".equals(slotId)) {
            String jsonString = PreferenceStore.getString("Chose_local_Entity", "");
            if (TextUtils.isEmpty(jsonString)) return slot;
            com.google.gson.JsonObject result = JsonParser.parseString(jsonString).getAsJsonObject();
            com.google.gson.JsonArray array = result.get("hi_ids_list").getAsJsonArray();
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                ids.add(array.get(i).getAsJsonObject().get("hi_id").getAsString());
            }
            slot.adIds = ids;
            slot.showLimit = result.get("hi_show").getAsInt();
            slot.clickLimit = result.get("hi_click").getAsInt();
            String setting = result.get("hi_setting").getAsString();
            boolean isRefer = PreferenceStore.getBoolean("App_Is_Refer110", false);
            boolean isHot = "happyaa".equals(setting) || ("hapyyrr".equals(setting) && isRefer && ConfigFlags.isEnabled());
            slot.enabled = isHot;
            String vipSetting = result.get("hi_setting_vip").getAsString();
            boolean isVipHot = "happyaa".equals(vipSetting) || ("hapyyrr".equals(vipSetting) && isRefer);
            slot.preloaded = isVipHot;
            showKey = "Chose_Local_Show_Num";
            clickKey = "Chose_Local_Click_Num";
            limitKey = "Chose_Local_Limit";
        } else if ("ScanLocal".equals(slotId)) {
            String jsonString = PreferenceStore.getString("Scan_local_Entity", "");
            if (TextUtils.isEmpty(jsonString)) return slot;
            com.google.gson.JsonObject result = JsonParser.parseString(jsonString).getAsJsonObject();
            com.google.gson.JsonArray array = result.get("hi_ids_list").getAsJsonArray();
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                ids.add(array.get(i).getAsJsonObject().get("hi_id").getAsString());
            }
            slot.adIds = ids;
            slot.showLimit = result.get("hi_show").getAsInt();
            slot.clickLimit = result.get("hi_click").getAsInt();
            String setting = result.get("hi_setting").getAsString();
            boolean isRefer = PreferenceStore.getBoolean("App_Is_Refer110", false);
            boolean isHot = "happyaa".equals(setting) || ("hapyyrr".equals(setting) && isRefer && ConfigFlags.isEnabled());
            slot.enabled = isHot;
            String vipSetting = result.get("hi_setting_vip").getAsString();
            boolean isVipHot = "happyaa".equals(vipSetting) || ("hapyyrr".equals(vipSetting) && isRefer);
            slot.preloaded = isVipHot;
            showKey = "Scan_Local_Show_Num";
            clickKey = "Scan_Local_Click_Num";
            limitKey = "Scan_Local_Limit";
        } else if ("ConnectLocal".equals(slotId)) {
            String jsonString = PreferenceStore.getString("Connect_local_Entity", "");
            if (TextUtils.isEmpty(jsonString)) return slot;
            com.google.gson.JsonObject result = JsonParser.parseString(jsonString).getAsJsonObject();
            com.google.gson.JsonArray array = result.get("hi_ids_list").getAsJsonArray();
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                ids.add(array.get(i).getAsJsonObject().get("hi_id").getAsString());
            }
            slot.adIds = ids;
            slot.showLimit = result.get("hi_show").getAsInt();
            slot.clickLimit = result.get("hi_click").getAsInt();
            String setting = result.get("hi_setting").getAsString();
            boolean isRefer = PreferenceStore.getBoolean("App_Is_Refer110", false);
            boolean isHot = "happyaa".equals(setting) || ("hapyyrr".equals(setting) && isRefer && ConfigFlags.isEnabled());
            slot.enabled = isHot;
            String vipSetting = result.get("hi_setting_vip").getAsString();
            boolean isVipHot = "happyaa".equals(vipSetting) || ("hapyyrr".equals(vipSetting) && isRefer);
            slot.preloaded = isVipHot;
            showKey = "Connect_Local_Show_Num";
            clickKey = "Connect_Local_Click_Num";
            limitKey = "Connect_Local_Limit";
        } else return slot;

        // Reached only from a matched branch, which is what guarantees the three key locals are
        // assigned.
        slot.showKey = showKey;
        slot.clickKey = clickKey;
        slot.limitKey = limitKey;
        return slot;
    }

    /**
     * The event call falls back to an empty function, so the script does nothing instead of
     * failing when window.AFMA_ReceiveMessage is undefined. For eventName x and an empty
     * JSONObject the script is (window.AFMA_ReceiveMessage || function() {})('x',{}); and the same
     * text goes to ba0.b with a prefix, then to target.a.
     */
    public static void dispatchAfmaEvent(ez target, String eventName, JSONObject data) {
        String string = data.toString();
        StringBuilder script = new StringBuilder();
        script.append("(window.AFMA_ReceiveMessage || function() {})('");
        script.append(eventName);
        script.append("',");
        script.append(string);
        script.append(");");
        ba0.b("Dispatching AFMA event: ".concat(script.toString()));
        target.a(script.toString());
    }

    public static com.google.android.gms.internal.measurement.d_2 filterArray(
            com.google.android.gms.internal.measurement.d_2 array,
            b80 evaluator,
            m_2 predicate,
            Boolean returnFirstTruthy,
            Boolean returnAllTruthy) {

        com.google.android.gms.internal.measurement.d_2 result = new com.google.android.gms.internal.measurement.d_2();
        // Indexes come from array.q(), and an index is processed only when array.u(index) is true,
        // so skipped positions leave no entry in result.
        Iterator it = array.q();

        while (it.hasNext()) {
            int index = (Integer) it.next();
            if (array.u(index)) {
                com.google.android.gms.internal.measurement.n_2 item = array.l(index);
                com.google.android.gms.internal.measurement.g_2 idxObj = new com.google.android.gms.internal.measurement.g_2((double) index);

                com.google.android.gms.internal.measurement.n_2 res = predicate.a(evaluator,
                        Arrays.asList(new com.google.android.gms.internal.measurement.n_2[]{item, idxObj, array}));

                // Stops at the first result whose i() equals returnFirstTruthy and returns what
                // was collected before it, without storing that result; a null returnFirstTruthy
                // never matches, since equals(null) is false.
                if (res.i().equals(returnFirstTruthy)) {
                    return result;
                }
                // A null returnAllTruthy keeps every processed result at its original index;
                // otherwise only results whose i() equals it are stored.
                if (returnAllTruthy == null || res.i().equals(returnAllTruthy)) {
                    result.t(index, res);
                }
            }
        }

        return result;
    }

    public static void checkNotNull(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }

    public static final Continuation interceptContinuation(Continuation continuation) {
        Intrinsics.checkNotNullParameter(continuation, "<this>");
        ContinuationImpl impl = (continuation instanceof ContinuationImpl ? (ContinuationImpl) continuation : null);

        if (impl != null) {
            Continuation intercepted = impl.intercepted;
            // The intercepted continuation is computed once and cached in impl.intercepted, so
            // later calls return the same object without asking the interceptor again.
            if (intercepted == null) {
                CoroutineContext ctx = impl.context;
                Intrinsics.checkNotNull(ctx);
                ContinuationInterceptor interceptor = ctx.get(ContinuationInterceptor.Key);

                // With no interceptor in the context, or one that returns null, impl itself is
                // cached, which also stops the lookup from repeating on later calls.
                if (interceptor == null || (intercepted = interceptor.interceptContinuation(impl)) == null) {
                    intercepted = impl;
                }
                impl.intercepted = intercepted;
            }
            return intercepted;
        }

        // Continuations that are not ContinuationImpl pass through unchanged, uncached.
        return continuation;
    }

    public static final Object toJsonValue(Object obj, JsonEncoder.Converter converter) {
        if (obj == null) {
            return JSONObject.NULL;
        }

        // String, Boolean, Double, Float, Integer and Long are returned as they are; any other
        // type, including boxed Short or Character, enters this branch and becomes null unless a
        // case below matches it.
        if (!(obj instanceof String) && !(obj instanceof Boolean) &&
                !(obj instanceof Double) && !(obj instanceof Float) &&
                !(obj instanceof Integer) && !(obj instanceof Long)) {

            try {
                // EncodableValue is tested before ObjectValue, so a value that is both goes
                // through the converter rather than field by field.
                if (obj instanceof EncodableValue) {
                    return converter.encode((EncodableValue) obj);

                } else if (obj instanceof ObjectValue) {
                    // ObjectValue is assignable to MapValue here; each field is converted
                    // recursively, so nested lists and objects become nested JSON.
                    MapValue map = (ObjectValue) obj;
                    JSONObject json = new JSONObject();
                    for (String key : map.fields.keySet()) {
                        json.put(key, toJsonValue(map.fields.get(key), converter));
                    }
                    return json;

                } else if (obj instanceof List) {
                    List<?> list = (List<?>) obj;
                    JSONArray array = new JSONArray();
                    // Nulls inside the list become JSONObject.NULL through the recursive call, so
                    // [1, null] gives a JSONArray holding 1 and NULL.
                    for (Object item : list) {
                        array.put(toJsonValue(item, converter));
                    }
                    return array;
                }
            } catch (Exception ignored) {
                // ignored; null is returned below
            }

            // Unsupported types end here as null, and so does an exception thrown at this level by
            // converter.encode or put, which discards the whole value rather than failing the
            // call.
            return null;
        }

        return obj;
    }

    /**
     * Each byte becomes two lowercase hex digits, high nibble first; masking with 0xFF keeps
     * negative bytes in 0..255, so (byte) -1 gives "ff" and 10 gives "0a".
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            int value = b & 0xFF;
            sb.append("0123456789abcdef".charAt(value >> 4));
            sb.append("0123456789abcdef".charAt(value & 0x0F));
        }
        return sb.toString();
    }

    @Override
    public Constructor a_7() throws ClassNotFoundException, NoSuchMethodException {
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(pw2.class).getConstructor();
    }

    /**
     * A Result.Failure's exception is thrown as is, checked or not, through rethrow; any other
     * value, null included, returns normally.
     */
    public static final void throwOnFailure(Object result) {
        if (result instanceof Result.Failure) {
            throw rethrow(((Result.Failure) result).exception);
        }
    }

    /**
     * Valid indexes are 0..size-1. A negative index is reported first even when size is also
     * negative, and a negative size with index of 0 or more always fails the range test and throws
     * IllegalArgumentException; index 5 with size 5 picks the must-be-less-than-size template.
     */
    public static void checkElementIndex(int index, int size) {
        String msg;
        if (index < 0 || index >= size) {
            if (index < 0) {
                msg = so0.g("%s (%s) must not be negative", "index", index);
            } else if (size < 0) {
                throw new IllegalArgumentException(o_2.b("negative size: ", size));
            } else {
                msg = so0.g("%s (%s) must be less than size (%s)", "index", index, size);
            }
            throw new IndexOutOfBoundsException(msg);
        }
    }

    public static com.google.android.gms.internal.measurement.n_2 arrayReduce(
            com.google.android.gms.internal.measurement.d_2 arr,
            b80 evaluator,
            ArrayList params,
            boolean leftToRight) {

        // u4_2.i and u4_2.j receive the counts 1 and 2 with params; after them params.get(0) is
        // read unconditionally and params.size() == 2 decides whether an initial value was given.
        u4_2.i("reduce", 1, params);
        u4_2.j("reduce", 2, params);

        com.google.android.gms.internal.measurement.n_2 callbackIn =
                evaluator.b((com.google.android.gms.internal.measurement.n_2) params.get(0));
        // The evaluated first parameter must be an h_2; anything else throws before the array is
        // touched.
        if (!(callbackIn instanceof com.google.android.gms.internal.measurement.h_2)) {
            throw new IllegalArgumentException("Callback should be a method");
        }
        com.google.android.gms.internal.measurement.h_2 callback = (com.google.android.gms.internal.measurement.h_2) callbackIn;

        com.google.android.gms.internal.measurement.n_2 accumulator = null;

        // A second parameter becomes the starting accumulator and an f_2 there is rejected;
        // without one, an array whose k() is 0 throws because no element can seed the accumulator.
        if (params.size() == 2) {
            accumulator = evaluator.b((com.google.android.gms.internal.measurement.n_2) params.get(1));
            if (accumulator instanceof com.google.android.gms.internal.measurement.f_2) {
                throw new IllegalArgumentException("Failed to parse initial value");
            }
        } else {
            if (arr.k() == 0) {
                throw new IllegalStateException("Empty array with no initial value error");
            }
        }

        int size = arr.k();
        // start, end and step describe the walk: for k() of 3, left to right is 0 to 2 by +1 and
        // right to left is 2 to 0 by -1.
        int start = leftToRight ? 0 : size - 1;
        int end = leftToRight ? size - 1 : 0;
        int step = leftToRight ? 1 : -1;

        int iter1, iter2;
        int endLimit;

        // With no initial value the first element in walk order seeds the accumulator and the loop
        // begins one step later, so size 3 right to left seeds with index 2 and visits 1 then 0;
        // the seed is read with l(start) without a u(start) test.
        if (accumulator == null) {
            accumulator = arr.l(start);
            iter1 = start + step;
            iter2 = end;
            endLimit = step;
        } else {
            iter1 = start;
            iter2 = end;
            endLimit = step;
        }

        // (iter2 - i) * endLimit >= 0 is the inclusive end test for both directions: with step -1
        // and end 0 it reduces to i >= 0, and with step 1 and end 2 to i <= 2.
        for (int i = iter1; (iter2 - i) * endLimit >= 0; i += step) {

            // Positions where arr.u(i) is false are skipped, so the callback and the index number
            // it receives cover only positions that pass.
            if (arr.u(i)) {
                com.google.android.gms.internal.measurement.n_2 element = arr.l(i);
                com.google.android.gms.internal.measurement.g_2 indexValue = new com.google.android.gms.internal.measurement.g_2((double) i);

                com.google.android.gms.internal.measurement.n_2 result = callback.a(
                        evaluator,
                        Arrays.asList(new com.google.android.gms.internal.measurement.n_2[]{accumulator, element, indexValue, arr})
                );

                // An f_2 result aborts the whole reduce instead of becoming the next accumulator.
                if (result instanceof com.google.android.gms.internal.measurement.f_2) {
                    throw new IllegalStateException("Reduce operation failed");
                }

                accumulator = result;
            }
        }

        return accumulator;
    }

    /**
     * Returns true as soon as compareAndSet succeeds. After a failed attempt it rereads the field:
     * if that no longer holds expect, compared by identity, it returns false; otherwise the
     * failure is treated as spurious and the attempt repeats.
     */
    public static boolean compareAndSetLoop(AtomicReferenceFieldUpdater updater, Object target, Object expect, Object update) {
        do {
            if (!updater.compareAndSet(target, expect, update)) {
                boolean stillMatches = (updater.get(target) == expect);
                if (!stillMatches && updater.get(target) != expect) {
                    return false;
                }
            } else {
                return true;
            }
        } while (true);
    }

    @Override
    public yf[] a() {
        // Each call builds three new objects, dh, jg and ah, in that order.
        return new yf[]{new dh(), new jg(), new ah()};
    }

    /**
     * Joins the pieces without quoting or escaping, so encodedJsonArgs must already be valid
     * script text; name f with args [1] gives f([1]);.
     */
    public static void invokeJsCallback(ez target, String jsMethodName, String encodedJsonArgs) {
        target.a(jsMethodName + "(" + encodedJsonArgs + ");");
    }

    /**
     * A BaseContinuationImpl block creates its own instance. Other blocks are wrapped without
     * consulting any interceptor.
     */
    public static final Continuation createUninterceptedCoroutine(Object receiver, Continuation completion, Function2 block) {
        Intrinsics.checkNotNullParameter(block, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");

        if (block instanceof BaseContinuationImpl) {
            return ((BaseContinuationImpl) block).create(receiver, completion);
        }

        // EmptyCoroutineContext.INSTANCE, compared by identity, selects EmptyContextStart; any
        // other context is handed to ContextStart together with completion, block and receiver.
        CoroutineContext context = completion.getContext();
        if (context == EmptyCoroutineContext.INSTANCE) {
            return new EmptyContextStart(receiver, completion, block);
        }

        return new ContextStart(completion, context, block, receiver);
    }

    public static JobImpl newJob() {
        // Passing null builds a job with no parent.
        return new JobImpl(null);
    }

    public static final void checkToIndex(int toIndex, int size) {
        // toIndex equal to size passes, being an exclusive end, and only larger values throw;
        // negative values are not checked here, so toIndex 5 with size 5 passes and 6 throws.
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    public static final void resumeWithDispatch(l0_2 dispatchedTask, Continuation continuation, boolean useFastMode) {
        // The state from j() is given to c(); a non-null Throwable becomes a Result.Failure
        // through failureResult, and otherwise d(state) supplies the value to resume with.
        Object state = dispatchedTask.j();
        Throwable error = dispatchedTask.c(state);

        Object result = (error != null) ? failureResult(error) : dispatchedTask.d(state);

        // Fast mode requires continuation to be a kotlinx.coroutines.internal.d_2, because the
        // cast is unchecked; any other type throws ClassCastException here.
        if (useFastMode) {
            kotlinx.coroutines.internal.d_2 fast =
                    (kotlinx.coroutines.internal.d_2) continuation;

            Continuation delegate = fast.y;
            CoroutineContext ctx = delegate.getContext();

            // t_2.b is called with the context of fast.y and with fast.A, and only when its result
            // differs from the t_2.a_5 marker does w_2.b produce an undispatchedCompletion.
            Object countOrElement = kotlinx.coroutines.internal.t_2.b(ctx, fast.A);
            d2_2 undispatchedCompletion =
                    countOrElement != kotlinx.coroutines.internal.t_2.a_5
                            ? w_2.b(delegate, ctx, countOrElement)
                            : null;

            try {
                fast.y.resumeWith(result);
            } finally {
                // This finally block still calls t_2.a with ctx and countOrElement when resumeWith
                // throws; it skips the call only when an undispatchedCompletion exists and its
                // m0() returns false.
                if (undispatchedCompletion == null || undispatchedCompletion.m0()) {
                    kotlinx.coroutines.internal.t_2.a(ctx, countOrElement);
                }
            }

        } else {
            continuation.resumeWith(result);
        }
    }

    @Override
    public void onResult(boolean showFullscreenAd) {
        // Only a true value is written, so SessionFlags.active can be raised here but never
        // cleared.
        if (showFullscreenAd) {
            SessionFlags.active = showFullscreenAd;
        }
    }

    @Override
    public Object get() {
        return ba_2.b.a_7().a();
    }

    /**
     * Result.Failure is the type throwOnFailure tests for and resumeWithDispatch resumes with; a
     * null exception is rejected before it is wrapped.
     */
    public static final Result.Failure failureResult(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    public static void checkRangeBounds(int start, int end, int size) {

        // Valid ranges satisfy 0 <= start <= end <= size. The message blames the start index
        // first, then the end index, and only when both lie in 0..size reports end below start;
        // start 3, end 2 and size 5 get the end-before-start template, while start -1 gets the
        // start message.
        if (start < 0 || end < start || end > size) {
            String message = (start < 0 || start > size)
                    ? formatRangeMessage("start index", start, size)
                    : (end < 0 || end > size)
                    ? formatRangeMessage("end index", end, size)
                    : so0.g(
                    "end index (%s) must not be less than start index (%s)",
                    Integer.valueOf(end),
                    Integer.valueOf(start)
            );

            throw new IndexOutOfBoundsException(message);
        }
    }

    public static String getAttributeValueByName(XmlPullParser parser, String name) {
        int count = parser.getAttributeCount();

        // Scans the attributes of the current element in order with a case-sensitive match; the
        // first match wins and null means no attribute of that name.
        for (int i = 0; i < count; ++i) {
            String currentName = parser.getAttributeName(i);
            if (currentName.equals(name)) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    @Override
    public Object b(String s, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException {

        // With a null provider Cipher.getInstance searches the installed providers; otherwise only
        // the given one is asked, and an unknown transformation throws NoSuchAlgorithmException or
        // NoSuchPaddingException.
        if (provider == null) {
            return Cipher.getInstance(s);
        }

        return Cipher.getInstance(s, provider);
    }

    public AppHelpers() {
    }

    public static void checkIndex(int index, int size) {
        // Allows index == size, one past the last element, unlike checkElementIndex; index 5 with
        // size 5 passes and 6 throws.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(formatRangeMessage("index", index, size));
        }
    }

    public static void checkState(String errorMessage, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * The int argument is ignored, so this builds the same stateless object as the no-argument
     * constructor.
     */
    public AppHelpers(int i) {
    }

    /**
     * Computes the X25519 shared value of a 32-byte scalar and a 32-byte u-coordinate: clamp the
     * scalar, decode u into ten limbs, run a Montgomery ladder over all 256 bits, invert Z,
     * multiply, then verify the result before encoding it.
     */
    public static byte[] x25519(byte[] privateKey, byte[] publicKey) throws InvalidKeyException {

        // The private key length is checked before the public key, so a call with two bad lengths
        // reports the private key.
        if (privateKey.length != 32) {
            throw new InvalidKeyException("Private key must have 32 bytes.");
        }

        long[] output = new long[11];

        // Clamp private key
        byte[] k = Arrays.copyOf(privateKey, 32);
        // Clamping works on a copy, leaving privateKey untouched: clearing the low three bits
        // makes the scalar a multiple of 8, and clearing bit 255 while setting bit 254 fixes its
        // top bit.
        k[0] &= (byte) 0xF8;
        k[31] &= (byte) 0x7F;
        k[31] |= (byte) 0x40;

        if (publicKey.length != 32) {
            throw new InvalidKeyException("Public key length is not 32-byte");
        }

        byte[] u = Arrays.copyOf(publicKey, 32);
        // The top bit of the u-coordinate is masked off in the copy, so public keys differing only
        // in that bit give the same result.
        u[31] &= (byte) 0x7F;

        // The masked u is compared with each of the seven arrays in wc2.a and rejected on a match,
        // the message carrying the matched array in hex.
        for (int i = 0; i < 7; ++i) {
            if (MessageDigest.isEqual(wc2.a[i], u)) {
                throw new InvalidKeyException("Banned public key: " + toHexString(wc2.a[i]));
            }
        }

        // Convert byte[] u to field element representation x1
        long[] x1 = new long[10];
        // Each limb reads four bytes little-endian starting at FieldMath.LIMB_OFFSETS[i], shifts
        // right by LIMB_SHIFTS[i] and masks with LIMB_MASKS[i & 1], so even and odd limbs take the
        // two masks in turn.
        for (int i = 0; i < 10; ++i) {
            int offset = FieldMath.LIMB_OFFSETS[i];
            long lo = (long) (u[offset] & 0xFF);
            long mid1 = (long) (u[offset + 1] & 0xFF);
            long mid2 = (long) (u[offset + 2] & 0xFF);
            long mid3 = (long) (u[offset + 3] & 0xFF);

            long merged =
                    lo
                            | (mid1 << 8)
                            | (mid2 << 16)
                            | (mid3 << 24);

            x1[i] = (merged >> FieldMath.LIMB_SHIFTS[i]) & FieldMath.LIMB_MASKS[i & 1];
        }

        // Arrays of 19 longs leave room for a product of two 10-limb values, which has 10 + 10 - 1
        // = 19 coefficients before reduceDegree folds it back. The ladder starts with (nqX:nqZ) =
        // (1:0), the point at infinity, and (nqpqX:nqpqZ) = (u:1), the input point.
        long[] nqpqX = new long[19];
        long[] nqpqZ = new long[19];
        nqpqZ[0] = 1L;
        long[] nqX = new long[19];
        nqX[0] = 1L;
        long[] nqZ = new long[19];
        long[] nqpqX2 = new long[19];
        long[] nqpqZ2 = new long[19];
        nqpqZ2[0] = 1L;
        long[] nqX2 = new long[19];
        long[] nqZ2 = new long[19];
        nqZ2[0] = 1L;
        System.arraycopy(x1, 0, nqpqX, 0, 10);

        // Montgomery ladder
        for (int i = 0; i < 32; ++i) {
            // Bits are taken from k[31] down to k[0], most significant first within each byte, so
            // all 256 bits pass through the ladder; wc2.a is called with the bit on both
            // coordinate pairs before the step and again on the results after it.
            int b = k[31 - i] & 0xFF;
            for (int j = 0; j < 8; ++j) {
                int bit = (b >> (7 - j)) & 1;

                wc2.a(nqX, nqpqX, bit);
                wc2.a(nqZ, nqpqZ, bit);

                long[] origX = Arrays.copyOf(nqX, 10);
                long[] zzz = new long[19];
                long[] xx = new long[19];
                long[] zz = new long[19];
                long[] xxPrime = new long[19];
                long[] zzPrime = new long[19];
                long[] zzzPrime = new long[19];
                long[] xxxPrime = new long[19];

                // After these two lines nqX holds X+Z and nqZ holds X-Z, with origX keeping the
                // old X; the next three lines do the same for the second point.
                FieldMath.sum(nqX, nqX, nqZ);
                FieldMath.sub(nqZ, origX, nqZ);

                long[] origXPrime = Arrays.copyOf(nqpqX, 10);
                FieldMath.sum(nqpqX, nqpqX, nqpqZ);
                FieldMath.sub(nqpqZ, origXPrime, nqpqZ);

                // The two cross products, their sum and their difference give the differential
                // addition: the new X is the square of the sum, and the new Z is the square of the
                // difference times x1.
                FieldMath.product(xxPrime, nqpqX, nqZ);
                FieldMath.product(zzPrime, nqX, nqpqZ);

                FieldMath.reduceDegree(xxPrime);
                FieldMath.reduceCoefficients(xxPrime);
                FieldMath.reduceDegree(zzPrime);
                FieldMath.reduceCoefficients(zzPrime);

                System.arraycopy(xxPrime, 0, origXPrime, 0, 10);
                FieldMath.sum(xxPrime, xxPrime, zzPrime);
                FieldMath.sub(zzPrime, origXPrime, zzPrime);

                FieldMath.square(xxxPrime, xxPrime);
                FieldMath.square(zzzPrime, zzPrime);

                FieldMath.product(zzPrime, zzzPrime, x1);

                FieldMath.reduceDegree(zzPrime);
                FieldMath.reduceCoefficients(zzPrime);

                System.arraycopy(xxxPrime, 0, nqpqX2, 0, 10);
                System.arraycopy(zzPrime, 0, nqpqZ2, 0, 10);

                // Doubling: xx and zz are (X+Z)^2 and (X-Z)^2, their product is the doubled X, and
                // zz then becomes their difference for the Z formula.
                FieldMath.square(xx, nqX);
                FieldMath.square(zz, nqZ);

                FieldMath.product(nqX2, xx, zz);

                FieldMath.reduceDegree(nqX2);
                FieldMath.reduceCoefficients(nqX2);

                FieldMath.sub(zz, xx, zz);

                Arrays.fill(zzz, 10, 18, 0L);
                for (int t = 0; t < 10; ++t) {
                    // 121665 equals (486662 - 2) / 4, derived from the coefficient used in the
                    // check further down; the step forms zzz = 121665 * diff + xx, and nqZ2 = diff
                    // * zzz.
                    zzz[t] = zz[t] * 121665L;
                }
                FieldMath.reduceCoefficients(zzz);

                FieldMath.sum(zzz, zzz, xx);

                FieldMath.product(nqZ2, zz, zzz);

                FieldMath.reduceDegree(nqZ2);
                FieldMath.reduceCoefficients(nqZ2);

                wc2.a(nqX2, nqpqX2, bit);
                wc2.a(nqZ2, nqpqZ2, bit);

                // Swap the working buffers for the next bit
                long[] swap = nqpqX;
                nqpqX = nqpqX2;
                nqpqX2 = swap;
                swap = nqZ;
                nqZ = nqZ2;
                nqZ2 = swap;
                swap = nqX;
                nqX = nqX2;
                nqX2 = swap;
                swap = nqpqZ;
                nqpqZ = nqpqZ2;
                nqpqZ2 = swap;
            }
        }

        long[] zInverse = new long[10],
                z2 = new long[10],
                z9 = new long[10],
                z11 = new long[10],
                z2_5_0 = new long[10],
                z2_10_0 = new long[10],
                z2_20_0 = new long[10],
                z2_50_0 = new long[10],
                z2_100_0 = new long[10],
                t0 = new long[10],
                t1 = new long[10];

        // This square-and-multiply chain raises nqZ to 2^255 - 21, which is p - 2 for p = 2^255 -
        // 19, giving the inverse of nqZ by Fermat's little theorem; z9 and z11 are z^9 and z^11,
        // and each z2_n_0 is z^(2^n - 1).
        FieldMath.square(z2, nqZ);
        FieldMath.square(t1, z2);
        FieldMath.square(t0, t1);
        FieldMath.mult(z9, t0, nqZ);
        FieldMath.mult(z11, z9, z2);
        FieldMath.square(t0, z11);
        FieldMath.mult(z2_5_0, t0, z9);
        FieldMath.square(t0, z2_5_0);
        FieldMath.square(t1, t0);
        FieldMath.square(t0, t1);
        FieldMath.square(t1, t0);
        FieldMath.square(t0, t1);
        FieldMath.mult(z2_10_0, t0, z2_5_0);
        // Two squarings plus four loop passes of two more give ten squarings, turning 2^10 - 1
        // into 2^20 - 2^10 before the multiply completes 2^20 - 1.
        FieldMath.square(t0, z2_10_0);
        FieldMath.square(t1, t0);
        for (int i = 2; i < 10; i += 2) {
            FieldMath.square(t0, t1);
            FieldMath.square(t1, t0);
        }
        FieldMath.mult(z2_20_0, t1, z2_10_0);
        FieldMath.square(t0, z2_20_0);
        FieldMath.square(t1, t0);
        for (int i = 2; i < 20; i += 2) {
            FieldMath.square(t0, t1);
            FieldMath.square(t1, t0);
        }
        FieldMath.mult(t0, t1, z2_20_0);
        FieldMath.square(t1, t0);
        FieldMath.square(t0, t1);
        for (int i = 2; i < 10; i += 2) {
            FieldMath.square(t1, t0);
            FieldMath.square(t0, t1);
        }
        FieldMath.mult(z2_50_0, t0, z2_10_0);
        FieldMath.square(t0, z2_50_0);
        FieldMath.square(t1, t0);
        for (int i = 2; i < 50; i += 2) {
            FieldMath.square(t0, t1);
            FieldMath.square(t1, t0);
        }
        FieldMath.mult(z2_100_0, t1, z2_50_0);
        FieldMath.square(t1, z2_100_0);
        FieldMath.square(t0, t1);
        for (int i = 2; i < 100; i += 2) {
            FieldMath.square(t1, t0);
            FieldMath.square(t0, t1);
        }
        FieldMath.mult(t1, t0, z2_100_0);
        FieldMath.square(t0, t1);
        FieldMath.square(t1, t0);
        for (int i = 2; i < 50; i += 2) {
            FieldMath.square(t0, t1);
            FieldMath.square(t1, t0);
        }
        FieldMath.mult(t0, t1, z2_50_0);
        // Five squarings of z^(2^250 - 1) give z^(2^255 - 32), and multiplying by z11 adds 11 to
        // reach 2^255 - 21.
        FieldMath.square(t1, t0);
        FieldMath.square(t0, t1);
        FieldMath.square(t1, t0);
        FieldMath.square(t0, t1);
        FieldMath.square(t1, t0);
        FieldMath.mult(zInverse, t1, z11);
        // output = nqX / nqZ in the field, the affine u-coordinate of the result.
        FieldMath.mult(output, nqX, zInverse);

        // Sanity check of the computed point
        long[] ux = new long[10],
                uPlusX = new long[10],
                lhs = new long[11],
                rhs = new long[11],
                cross = new long[11];

        // The check combines x1, output and the final second ladder point (nqpqX, nqpqZ) into two
        // values, lhs carrying an extra factor of 4 and rhs squared, with 486662 placed in the
        // lowest limb of curveA, and requires their contracted bytes to match.
        FieldMath.mult(ux, x1, output);
        FieldMath.sum(uPlusX, x1, output);

        long[] curveA = new long[10];
        curveA[0] = 486662L;
        FieldMath.sum(rhs, uPlusX, curveA);
        FieldMath.mult(rhs, rhs, nqpqZ);
        FieldMath.sum(rhs, rhs, nqpqX);
        FieldMath.mult(rhs, rhs, ux);
        FieldMath.mult(rhs, rhs, nqpqX);
        for (int i = 0; i < 10; ++i) {
            lhs[i] = rhs[i] * 4L;
        }
        FieldMath.reduceCoefficients(lhs);

        FieldMath.mult(rhs, ux, nqpqZ);
        FieldMath.sub(rhs, rhs, nqpqZ);
        FieldMath.mult(cross, uPlusX, nqpqX);
        FieldMath.sum(rhs, rhs, cross);

        FieldMath.square(rhs, rhs);

        // A mismatch throws IllegalStateException naming the public key in hex instead of
        // returning the computed bytes.
        if (!MessageDigest.isEqual(FieldMath.contract(lhs), FieldMath.contract(rhs))) {
            throw new IllegalStateException(
                    "Arithmetic error in curve multiplication with the public key: "
                            + toHexString(publicKey)
            );
        }

        return FieldMath.contract(output);
    }

    public static byte[] generatePrivateKey() {
        // The array from id2.a(32) gets fixed bits set and cleared in its first and last byte;
        // x25519 applies its own clamp to a copy of whatever private key it is given.
        byte[] r = id2.a(32);
        r[0] = (byte) (r[0] | 0x7);

        r[31] = (byte) (r[31] & 0x3F);
        r[31] = (byte) (r[31] | 0x80);

        return r;
    }

    @Override
    public int e_4(Object mediaCodecInfo) {
        iq2 codecInfo = (iq2) mediaCodecInfo;

        String name = codecInfo.a;

        // Decoders named with the OMX.google or c2.android prefixes rank 1 and every other name
        // ranks 0, except OMX.MTK.AUDIO.DECODER.RAW, which ranks -1 while ca1.a is below
        // Build.VERSION_CODES.O.
        if (name.startsWith("OMX.google")
                || name.startsWith("c2.android")
        ) {
            return 1;
        }

        if (ca1.a < Build.VERSION_CODES.O) {
            if (name.equals("OMX.MTK.AUDIO.DECODER.RAW")) {
                return -1;
            }
        }

        return 0;
    }

    public static byte[] publicKeyFromPrivate(byte[] privateKey) throws InvalidKeyException {
        if (privateKey.length != 32) {
            throw new InvalidKeyException("Private key must have 32 bytes.");
        }

        byte[] basePoint = new byte[32];
        // The base point is u = 9 encoded little-endian in 32 bytes, so only byte 0 is non-zero;
        // x25519 then applies its own clamp and checks to privateKey.
        basePoint[0] = 9;

        return x25519(privateKey, basePoint);
    }

    @Override
    public void e(Object mediaCodec) {
        ((up0) mediaCodec).o();
    }

    public static String formatRangeMessage(String description, int index, int size) {
        // A negative index gets the must-not-be-negative template even if size is also negative,
        // and only a non-negative index with negative size throws IllegalArgumentException; for
        // any other index the must-not-be-greater-than-size template is returned, so callers must
        // already know the index is out of range.
        if (index < 0) {
            return so0.g("%s (%s) must not be negative", description, index);
        }
        if (size < 0) {
            throw new IllegalArgumentException(o_2.b("negative size: ", size));
        }
        return so0.g("%s (%s) must not be greater than size (%s)", description, index, size);
    }

    public static boolean isStartTag(XmlPullParser parser, String tagName) throws XmlPullParserException {
        // The name is compared only after the type matches.
        return parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals(tagName);
    }

    public static BaseChannel createChannel(int capacity, int defaults) {
        // Bit 0x1 of defaults overrides capacity with 0 and bit 0x2 selects OVERFLOW_SUSPEND,
        // other bits being ignored; capacity 5 with defaults 0x3 therefore reaches case 0 and
        // gives a RendezvousChannel.
        if ((defaults & 0x1) != 0) {
            capacity = 0;
        }

        int overflow = (defaults & 0x2) != 0 ? ChannelSettings.OVERFLOW_SUSPEND : 0;

        switch (capacity) {
            case -2: {
                int bufferSize = 1;
                // -2 uses a one-element buffer, or ChannelSettings.Companion.defaultCapacity when
                // overflow is OVERFLOW_SUSPEND.
                if (overflow == ChannelSettings.OVERFLOW_SUSPEND) {
                    bufferSize = ChannelSettings.Companion.defaultCapacity;
                }
                return new ArrayChannel<>(bufferSize, overflow, null);
            }

            case -1: // CONFLATED
                // -1 is accepted only with overflow equal to OVERFLOW_SUSPEND; any other value
                // throws before a channel is built.
                if (overflow != ChannelSettings.OVERFLOW_SUSPEND) {
                    throw new IllegalArgumentException(
                            "CONFLATED capacity cannot be used with non-default onBufferOverflow"
                    );
                }
                return new ConflatedChannel<>(null);

            case 0:
                // Capacity 0 with OVERFLOW_SUSPEND gives a channel with no buffer; with the other
                // overflow value it becomes a one-slot ArrayChannel.
                return overflow == ChannelSettings.OVERFLOW_SUSPEND ? new RendezvousChannel<>(null) : new ArrayChannel<>(1, overflow, null);

            case Integer.MAX_VALUE:
                return new UnlimitedChannel<>(null);

            default:
                if (capacity == 1 && overflow == ChannelSettings.OVERFLOW_DROP_OLDEST) {
                    return new ConflatedChannel<>(null);
                }

                return new ArrayChannel<>(capacity, overflow, null);
        }
    }

    public static int fromIndex(int index) {
        // Maps 0 to 1, 1 to 2 and 2 to 3 by matching each candidate's position in {1, 2, 3}; any
        // other index, negative or 3 and above, also gives 1.
        for (int i : new int[]{1, 2, 3}) {
            int expected = i - 1;
            if (i == 0) {
                throw null;
            }
            if (expected == index) {
                return i;
            }
        }

        return 1;
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the thrown object keeps its real type and
        // checked exceptions escape without a throws clause; the RuntimeException return type only
        // lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
