// Stand-in for the Google Mobile Ads SDK's flag definitions.
package com.google.android.gms.internal.ads;

import android.content.Context;

/** Flags the app reads: initialize on a background thread (A8), load interstitials there (B8). */
public final class br {
    public static final rq A8 = new rq(Boolean.FALSE);
    public static final rq B8 = new rq(Boolean.FALSE);

    private br() {
    }

    /** Readies the flags for this app. With no flag server they all keep their defaults. */
    public static void b(Context context) {
    }
}
