// Stand-in for the Google Mobile Ads SDK's ad service: the switches and records of this stand-in.
package adsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared state of the ads stand-in. Loads answer on the main looper with an ad unless
 * {@link #failNextLoad} is set (it then fails once with no fill); interstitial shows fail once when
 * {@link #failNextShow} is set. Impressions and clicks are counted for tests.
 */
public final class AdsStandIn {
    /** The next interstitial or native load fails with ERROR_CODE_NO_FILL; cleared by that load. */
    public static volatile boolean failNextLoad;
    /** The next interstitial show fails (failed-to-show callback); cleared by that show. */
    public static volatile boolean failNextShow;
    /** Value of each paid event, in micros of {@link #currencyCode}. */
    public static volatile long valueMicros = 1000L;
    public static volatile String currencyCode = "USD";

    public static final AtomicInteger loads = new AtomicInteger();
    public static final AtomicInteger impressions = new AtomicInteger();
    public static final AtomicInteger clicks = new AtomicInteger();

    private AdsStandIn() {
    }

    /** True once after failNextLoad was set. */
    public static synchronized boolean takeLoadFailure() {
        loads.incrementAndGet();
        boolean fail = failNextLoad;
        failNextLoad = false;
        return fail;
    }

    /** True once after failNextShow was set. */
    public static synchronized boolean takeShowFailure() {
        boolean fail = failNextShow;
        failNextShow = false;
        return fail;
    }

    public static AdValue paidValue() {
        return new AdValue(AdValue.PRECISION_ESTIMATED, currencyCode, valueMicros);
    }

    /** Runs the SDK's answer on the main looper, as the SDK does. */
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Clears switches and records. */
    public static synchronized void reset() {
        failNextLoad = false;
        failNextShow = false;
        valueMicros = 1000L;
        currencyCode = "USD";
        loads.set(0);
        impressions.set(0);
        clicks.set(0);
    }
}
