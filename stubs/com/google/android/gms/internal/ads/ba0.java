// Stand-in for the Google Mobile Ads SDK's logger.
package com.google.android.gms.internal.ads;

import android.util.Log;

/** SDK log lines, to android.util.Log under the SDK's tag. */
public final class ba0 {
    public static final String TAG = "Ads";

    private ba0() {
    }

    /** Debug. */
    public static void b(String message) {
        Log.d(TAG, message);
    }

    /** Error. */
    public static void d(String message) {
        Log.e(TAG, message);
    }

    /** Error with its cause. */
    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    /** Warning with its cause. */
    public static void h(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }
}
