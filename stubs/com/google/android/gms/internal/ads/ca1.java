// Stand-in for the Google Mobile Ads SDK's platform-version holder.
package com.google.android.gms.internal.ads;

import android.os.Build;

public final class ca1 {
    /** The device's API level. */
    public static final int a = Build.VERSION.SDK_INT;

    private ca1() {
    }
}
