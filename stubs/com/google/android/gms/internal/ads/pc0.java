// Stand-in for a Google Mobile Ads SDK class whose static field is read to have the class set up.
package com.google.android.gms.internal.ads;

public final class pc0 {
    private pc0() {}

    public static int Q;
}
