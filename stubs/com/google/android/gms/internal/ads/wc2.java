// Stand-in for the X25519 helper of the crypto library bundled in the Google Mobile Ads SDK: the
// banned public values and the conditional swap of the Montgomery ladder.
package com.google.android.gms.internal.ads;

import java.math.BigInteger;

public final class wc2 {
    private wc2() {}

    private static final BigInteger P = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19));

    /**
     * u-coordinates (32 bytes, little-endian) of the points of small order: 0 and 1, the two
     * points of order 8 (those whose double is u = 1), p - 1 from the twist, and the non-canonical
     * p and p + 1.
     */
    public static final byte[][] a = {
            encode(BigInteger.ZERO),
            encode(BigInteger.ONE),
            encode(new BigInteger("325606250916557431795983626356110631294008115727848805560023387167927233504")),
            encode(new BigInteger("39382357235489614581723060781553021112529911719440698176882885853963445705823")),
            encode(P.subtract(BigInteger.ONE)),
            encode(P),
            encode(P.add(BigInteger.ONE)),
    };

    private static byte[] encode(BigInteger value) {
        byte[] out = new byte[32];
        byte[] big = value.toByteArray();
        for (int i = 0; i < 32 && i < big.length; i++) {
            out[i] = big[big.length - 1 - i];
        }
        return out;
    }

    /** Swaps the limbs of x and y when bit is 1 and leaves them when it is 0, without branching. */
    public static void a(long[] x, long[] y, int bit) {
        long mask = -(long) bit;
        int n = Math.min(x.length, y.length);
        for (int i = 0; i < n; i++) {
            long t = mask & (x[i] ^ y[i]);
            x[i] ^= t;
            y[i] ^= t;
        }
    }
}
