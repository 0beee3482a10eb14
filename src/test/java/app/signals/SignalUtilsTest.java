package app.signals;

import static app.signals.SignalUtils.*;
import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import com.google.android.gms.internal.ads.*;
import com.google.android.gms.internal.measurement.ba_2;
import androidx.activity.p;
import elevation.ElevationOverlay;
import features.FeatureRegistry;
import java.math.BigInteger;
import java.util.*;
import json.JsonSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import runtime.AnrReportCallback;
import sdk.UserSettings;
import shape.*;

@RunWith(RobolectricTestRunner.class)
public class SignalUtilsTest {
    static void eq(Object a, Object b) { assertEquals(a, b); }
    // Job 1.
    @Test
    public void offlineStatistics() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        createTables(db);
        incrementRequestCounters(db, true, false);
        eq(0L, getStatistic(db, 1) + getLastSuccessfulRequestTime(db));
        for (String s : new String[]{"failed_requests", "total_requests", "completed_requests", "last_successful_request_time"})
            addStatistic(db, s);
        incrementRequestCounters(db, true, false);
        incrementRequestCounters(db, false, false);
        incrementRequestCounters(db, true, true);
        incrementRequestCounters(db, false, true);
        db.execSQL("UPDATE offline_signal_statistics SET value = ? WHERE statistic_name = ?", new Object[]{1L << 40, "last_successful_request_time"});
        eq("1 2 2 0", getStatistic(db, 0) + " " + getStatistic(db, 1) + " " + getStatistic(db, 5) + " " + getStatistic(db, 2));
        eq(1L << 40, getLastSuccessfulRequestTime(db));
        resetStatistic(db, "total_requests");
        eq("1 0", getStatistic(db, 0) + " " + getStatistic(db, 1));

        upsertSignal(db, 1, new byte[]{8, 1});
        upsertSignal(db, 1, new byte[]{8, 9});
        upsertSignal(db, 2, new byte[]{0}); // bad tag
        upsertSignal(db, 3, new byte[]{0x12, 1, 'x'});
        List<qp> rows = readSignals(db);
        eq(2, rows.size());
        assertArrayEquals(new byte[]{8, 9}, rows.get(0).toByteArray());
    }

    // Jobs 2 and 3.
    @Test
    public void codecsColoursAndRanges() {
        eq("avc1.42C01E", buildAvcCodecString(0x42, 0xC0, 0x1E));
        eq("hvc1.1.60.L93.90", buildHevcCodecString(0, false, 1, 0x60, new int[]{0x90, 0, 0, 0, 0, 0}, 93));
        eq("CONTEXT_NOT_AN_ACTIVITY UNKNOWN WRONG_EXP_SETUP", cctStatusName(2) + " " + cctStatusName(8) + " " + cctStatusName(9));

        assertEquals(100f, linearized(255), 1e-3f);
        assertEquals(0.3035f, linearized(10), 1e-3f);
        assertEquals(18.42f, midGrayLuminance(), 1e-2f);
        eq("2..4 1..0", until(2, 5) + " " + until(0, Integer.MIN_VALUE));
        eq("0..9 step 3", withStep(until(0, 11), 3).toString());
        assertThrows(IllegalArgumentException.class, () -> withStep(until(0, 3), 0));
        assertTrue(createCornerTreatment(0) instanceof RoundedCorner && createCornerTreatment(1) instanceof CutCorner
                && createCornerTreatment(2) instanceof RoundedCorner);

        FrameLayout top = new FrameLayout(RuntimeEnvironment.getApplication()), mid = new FrameLayout(top.getContext());
        View view = new View(top.getContext());
        top.addView(mid);
        mid.addView(view);
        top.setElevation(2);
        mid.setElevation(4);
        ElevatedShape shape = new ElevatedShape();
        shape.state.fillColor = Color.WHITE;
        shape.state.elevationOverlay = new ElevationOverlay(false, Color.BLACK, 12);
        setParentElevation(view, shape);
        assertEquals(0f, shape.state.parentElevation, 0);
        shape.state.elevationOverlay = new ElevationOverlay(true, Color.BLACK, 12);
        setParentElevation(view, shape);
        assertEquals(6f, shape.state.parentElevation, 0);
        eq(Color.rgb(128, 128, 128), shape.resolvedFillColor);
    }

    // Job 4.
    @Test
    public void textFingerprints() {
        String[] w = {"a", "b", "c", "d"};
        eq("b c|a b c d|", buildShingle(w, 1, 2) + "|" + buildShingle(w, 0, 4) + "|" + buildShingle(w, 3, 2));
        long m = 1073807359L, base = 16785407L;
        for (int e : new int[]{1, 2, 5, 64})
            eq(BigInteger.valueOf(base).modPow(BigInteger.valueOf(e), BigInteger.valueOf(m)).longValue(), modPow(e, base));
        long[] h = new long[3];
        for (int i = 0; i < 3; i++) h[i] = (em.a(w[i]) + 2147483647L) % m;
        eq(h[0], computeHash(w, 1));
        eq(((h[0] * modPow(2, base) + h[1] * base) % m + h[2]) % m, computeHash(w, 3));

        PriorityQueue<hm> q = new PriorityQueue<>();
        offerTopHash(2, 10, "a", 1, q);
        offerTopHash(2, 10, "a", 1, q);
        eq(1, q.size());
        offerTopHash(2, 20, "b", 1, q);
        offerTopHash(2, 30, "c", 1, q);
        offerTopHash(2, 5, "d", 1, q);
        offerTopHash(2, 99, "e", 0, q);
        eq("20 30 2", q.poll().a + " " + q.peek().a + " " + (q.size() + 1));
    }

    // Job 5.
    @Test
    public void sdkStartAndFactories() {
        for (FeatureRegistry.Feature f : FeatureRegistry.Feature.values()) FeatureRegistry.setEnabled(f, true);
        JsonSupport.INSTANCE.enabled = p.a.enabled = AnrReportCallback.INSTANCE.enabled = false;
        UserSettings.setAutoLogEnabled(false);
        INSTANCE.onCompleted(true);
        UserSettings.setAutoLogEnabled(true);
        INSTANCE.onCompleted(false);
        assertFalse(JsonSupport.INSTANCE.enabled || p.a.enabled || AnrReportCallback.INSTANCE.enabled);
        INSTANCE.onCompleted(true);
        assertTrue(JsonSupport.INSTANCE.enabled && p.a.enabled && AnrReportCallback.INSTANCE.enabled);

        ba_2.b.a_7().a = true;
        ba_2.b.a_7().t = false;
        eq(false, INSTANCE.get());
        ba_2.b.a_7().t = true;
        eq(true, INSTANCE.get());
        Object d = FACTORY.construct();
        assertTrue(d instanceof ArrayDeque && ((ArrayDeque<?>) d).isEmpty() && d != FACTORY.construct());
        checkNonNegative("n", 0);
        eq("n cannot be negative but was: -1",
                assertThrows(IllegalArgumentException.class, () -> checkNonNegative("n", -1)).getMessage());
    }
}
