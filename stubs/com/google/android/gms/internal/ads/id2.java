// Stand-in for the random-bytes helper of the crypto library bundled in the Google Mobile Ads SDK.
package com.google.android.gms.internal.ads;

import java.security.SecureRandom;

public final class id2 {
    private id2() {}

    private static final ThreadLocal<SecureRandom> RANDOM = ThreadLocal.withInitial(SecureRandom::new);

    /** size bytes from a secure random source. */
    public static byte[] a(int size) {
        byte[] out = new byte[size];
        RANDOM.get().nextBytes(out);
        return out;
    }
}
