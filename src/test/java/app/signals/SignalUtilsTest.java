/*
 * Exercises the static helpers in SignalUtils: offline statistics and signal rows in an in-memory
 * SQLite database, codec strings and status names, colour linearization, integer ranges and steps,
 * corner treatments and parent elevation, word shingles with rolling hashes, and SDK start
 * callbacks and factories. Every expected value is either written out or recomputed independently,
 * for example with BigInteger.modPow.
 */
package app.signals;

import static app.signals.SignalUtils.*;
import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import com.google.android.gms.internal.ads.em;
import com.google.android.gms.internal.ads.hm;
import com.google.android.gms.internal.ads.qp;
import com.google.android.gms.internal.measurement.ba_2;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import androidx.activity.p;
import elevation.ElevationOverlay;
import features.FeatureRegistry;
import java.math.BigInteger;
import java.util.ArrayDeque;
import java.util.List;
import java.util.PriorityQueue;
import json.JsonSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import runtime.AnrReportCallback;
import sdk.UserSettings;
import shape.ElevatedShape;

@RunWith(RobolectricTestRunner.class)
public class SignalUtilsTest {
    @Test
    public void offlineStatistics() {
        // A null path opens an in-memory database, so the test leaves no files behind.
        SQLiteDatabase database = SQLiteDatabase.create(null);
        createTables(database);
        incrementRequestCounters(database, true, false);
        // Before any statistic rows are added, incrementing changes nothing and both reads return
        // 0.
        assertEquals(0L, getStatistic(database, 1) + getLastSuccessfulRequestTime(database));
        for (String statistic : new String[]{"failed_requests", "total_requests", "completed_requests", "last_successful_request_time"}) {
            addStatistic(database, statistic);
        }
        incrementRequestCounters(database, true, false);
        incrementRequestCounters(database, false, false);
        incrementRequestCounters(database, true, true);
        incrementRequestCounters(database, false, true);
        // Sets the timestamp to 2^40 to show that it is read back as a long without being cut to
        // an int.
        database.execSQL("UPDATE offline_signal_statistics SET value = ? WHERE statistic_name = ?", new Object[]{1L << 40, "last_successful_request_time"});
        assertEquals(1, getStatistic(database, 0));
        assertEquals(2, getStatistic(database, 1));
        assertEquals(2, getStatistic(database, 5));
        assertEquals(0, getStatistic(database, 2));
        assertEquals(1L << 40, getLastSuccessfulRequestTime(database));
        // Resetting total_requests zeroes index 1 while index 0 stays at 1, so index 1 reads that
        // row.
        resetStatistic(database, "total_requests");
        assertEquals(1, getStatistic(database, 0));
        assertEquals(0, getStatistic(database, 1));

        upsertSignal(database, 1, new byte[]{8, 1});
        // Writing id 1 again replaces its payload, so {8, 9} wins.
        upsertSignal(database, 1, new byte[]{8, 9});
        upsertSignal(database, 2, new byte[]{0}); // bad tag
        upsertSignal(database, 3, new byte[]{0x12, 1, 'x'});
        List<qp> rows = readSignals(database);
        // Only two rows come back: id 1 and id 3; the payload with the bad tag is not among them.
        assertEquals(2, rows.size());
        assertArrayEquals(new byte[]{8, 9}, rows.get(0).toByteArray());
    }

    @Test
    public void codecsColoursAndRanges() {
        // Each byte becomes two uppercase hex digits after "avc1.".
        assertEquals("avc1.42C01E", buildAvcCodecString(0x42, 0xC0, 0x1E));
        assertEquals("hvc1.1.60.L93.90", buildHevcCodecString(0, false, 1, 0x60, new int[]{0x90, 0, 0, 0, 0, 0}, 93));
        assertEquals("CONTEXT_NOT_AN_ACTIVITY", cctStatusName(2));
        assertEquals("UNKNOWN", cctStatusName(8));
        // Status 8 has no name, while 9 does, so the names have a gap.
        assertEquals("WRONG_EXP_SETUP", cctStatusName(9));

        assertEquals(100f, linearized(255), 1e-3f);
        // 10/255 falls in the linear segment of the sRGB curve: 0.0392/12.92 × 100 ≈ 0.3035.
        assertEquals(0.3035f, linearized(10), 1e-3f);
        assertEquals(18.42f, midGrayLuminance(), 1e-2f);
        // The end is exclusive, so 2 until 5 covers 2 to 4.
        assertEquals("2..4", until(2, 5).toString());
        // An end of Integer.MIN_VALUE gives an empty range, which prints as 1..0.
        assertEquals("1..0", until(0, Integer.MIN_VALUE).toString());
        // The last element is the final step that fits: 0, 3, 6, 9 from 0..10.
        assertEquals("0..9 step 3", withStep(until(0, 11), 3).toString());
        // A step of 0 is rejected.
        assertThrows(IllegalArgumentException.class, () -> withStep(until(0, 3), 0));
        assertTrue(createCornerTreatment(0) instanceof RoundedCornerTreatment);
        assertTrue(createCornerTreatment(1) instanceof CutCornerTreatment);
        // Any family other than 1 gives a rounded treatment.
        assertTrue(createCornerTreatment(2) instanceof RoundedCornerTreatment);

        FrameLayout top = new FrameLayout(RuntimeEnvironment.getApplication());
        FrameLayout middle = new FrameLayout(top.getContext());
        View view = new View(top.getContext());
        top.addView(middle);
        middle.addView(view);
        top.setElevation(2);
        middle.setElevation(4);
        ElevatedShape shape = new ElevatedShape();
        shape.state.fillColor = Color.WHITE;
        shape.state.elevationOverlay = new ElevationOverlay(false, Color.BLACK, 12);
        // With the overlay disabled, parent elevation stays 0.
        setParentElevation(view, shape);
        assertEquals(0f, shape.state.parentElevation, 0);
        shape.state.elevationOverlay = new ElevationOverlay(true, Color.BLACK, 12);
        setParentElevation(view, shape);
        // Elevations of all ancestors add up: 2 + 4 = 6.
        assertEquals(6f, shape.state.parentElevation, 0);
        // With the overlay on, the white fill is resolved to mid gray.
        assertEquals(Color.rgb(128, 128, 128), shape.resolvedFillColor);
    }

    @Test
    public void textFingerprints() {
        String[] words = {"a", "b", "c", "d"};
        assertEquals("b c", buildShingle(words, 1, 2));
        assertEquals("a b c d", buildShingle(words, 0, 4));
        // A start of 3 plus a count of 2 runs past the four words, so the result is empty.
        assertEquals("", buildShingle(words, 3, 2));
        long modulus = 1073807359L;
        long base = 16785407L;
        for (int exponent : new int[]{1, 2, 5, 64}) {
            long expected = BigInteger.valueOf(base).modPow(BigInteger.valueOf(exponent), BigInteger.valueOf(modulus)).longValue();
            assertEquals(expected, modPow(exponent, base));
        }
        long[] hashes = new long[3];
        for (int i = 0; i < 3; i++) {
            // Each word's hash is shifted up by 2147483647 so it becomes non-negative before the
            // modulus.
            hashes[i] = (em.a(words[i]) + 2147483647L) % modulus;
        }
        assertEquals(hashes[0], computeHash(words, 1));
        // Horner form for three words: h0·b² + h1·b + h2, reduced by the modulus.
        assertEquals(((hashes[0] * modPow(2, base) + hashes[1] * base) % modulus + hashes[2]) % modulus, computeHash(words, 3));

        PriorityQueue<hm> topHashes = new PriorityQueue<>();
        offerTopHash(2, 10, "a", 1, topHashes);
        offerTopHash(2, 10, "a", 1, topHashes);
        // Offering the same hash and text twice stores it once.
        assertEquals(1, topHashes.size());
        offerTopHash(2, 20, "b", 1, topHashes);
        offerTopHash(2, 30, "c", 1, topHashes);
        offerTopHash(2, 5, "d", 1, topHashes);
        // With a last argument of 0 the entry is not added, even though 99 is the largest value.
        offerTopHash(2, 99, "e", 0, topHashes);
        assertEquals(20, topHashes.poll().a);
        assertEquals(30, topHashes.peek().a);
        // Capacity 2 keeps the two largest values, 20 and 30; 5 is turned away, and the head is
        // the smallest kept.
        assertEquals(1, topHashes.size());
    }

    @Test
    public void sdkStartAndFactories() {
        for (FeatureRegistry.Feature feature : FeatureRegistry.Feature.values()) {
            FeatureRegistry.setEnabled(feature, true);
        }
        JsonSupport.INSTANCE.enabled = false;
        p.a.enabled = false;
        AnrReportCallback.INSTANCE.enabled = false;
        UserSettings.setAutoLogEnabled(false);
        // With auto logging off, onCompleted(true) leaves all three flags disabled, and so does
        // onCompleted(false) after it is turned on.
        INSTANCE.onCompleted(true);
        UserSettings.setAutoLogEnabled(true);
        INSTANCE.onCompleted(false);
        assertFalse(JsonSupport.INSTANCE.enabled || p.a.enabled || AnrReportCallback.INSTANCE.enabled);
        INSTANCE.onCompleted(true);
        // Only a successful completion with auto logging on enables all three.
        assertTrue(JsonSupport.INSTANCE.enabled && p.a.enabled && AnrReportCallback.INSTANCE.enabled);

        ba_2.b.a_7().a = true;
        ba_2.b.a_7().t = false;
        // The result of get follows the flag the test sets on the shared object.
        assertEquals(false, INSTANCE.get());
        ba_2.b.a_7().t = true;
        assertEquals(true, INSTANCE.get());
        Object deque = FACTORY.construct();
        // Each construct call returns a new, empty ArrayDeque.
        assertTrue(deque instanceof ArrayDeque && ((ArrayDeque<?>) deque).isEmpty() && deque != FACTORY.construct());
        checkNonNegative("n", 0);
        // The message names the argument and shows the rejected value; zero is accepted.
        assertEquals("n cannot be negative but was: -1",
                assertThrows(IllegalArgumentException.class, () -> checkNonNegative("n", -1)).getMessage());
    }
}
