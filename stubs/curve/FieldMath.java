// Stand-in for the Curve25519 field arithmetic of a crypto library (Tink's own field class is not
// public). Elements of GF(2^255 - 19) are ten signed limbs in radix 2^25.5: limb i holds bits
// from position ceil(25.5 * i), 26 bits wide for even i and 25 bits for odd i.
package curve;

public final class FieldMath {
    private FieldMath() {}

    /** Byte offset in the 32-byte little-endian encoding where each limb starts. */
    public static final int[] LIMB_OFFSETS = new int[10];
    /** Bit shift within the four bytes read at LIMB_OFFSETS[i]. */
    public static final int[] LIMB_SHIFTS = new int[10];
    /** Value masks for even (26 bits) and odd (25 bits) limbs. */
    public static final long[] LIMB_MASKS = {(1L << 26) - 1, (1L << 25) - 1};

    /** Bit position of each limb in the integer. */
    private static final int[] LIMB_POSITIONS = new int[10];

    static {
        for (int i = 0; i < 10; i++) {
            int position = 25 * i + (i + 1) / 2;
            LIMB_POSITIONS[i] = position;
            LIMB_OFFSETS[i] = position >> 3;
            LIMB_SHIFTS[i] = position & 7;
        }
    }

    private static int width(int i) {
        return (i & 1) == 0 ? 26 : 25;
    }

    /** output = a + b, limb by limb (no carrying). */
    public static void sum(long[] output, long[] a, long[] b) {
        for (int i = 0; i < 10; i++) {
            output[i] = a[i] + b[i];
        }
    }

    /** output = a - b, limb by limb (no carrying). */
    public static void sub(long[] output, long[] a, long[] b) {
        for (int i = 0; i < 10; i++) {
            output[i] = a[i] - b[i];
        }
    }

    /**
     * Schoolbook product of two ten-limb values into 19 coefficients (output needs 19 slots and
     * must not be a or b). Two odd limbs meet half a bit above the target limb, so their product
     * counts twice.
     */
    public static void product(long[] output, long[] a, long[] b) {
        long[] r = new long[19];
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                long term = a[i] * b[j];
                if ((i & 1) == 1 && (j & 1) == 1) {
                    term *= 2;
                }
                r[i + j] += term;
            }
        }
        System.arraycopy(r, 0, output, 0, 19);
    }

    /** Folds coefficients 10..18 into 0..8: limb k + 10 weighs 2^255 times limb k, and 2^255 = 19. */
    public static void reduceDegree(long[] output) {
        for (int k = 8; k >= 0; k--) {
            output[k] += 19 * output[k + 10];
            output[k + 10] = 0;
        }
    }

    /**
     * Carries each limb into the next so that limbs 1..9 end within their widths and limb 0 within
     * a few units of its width. A limb 10, when the array has one, is folded in first.
     */
    public static void reduceCoefficients(long[] output) {
        if (output.length > 10) {
            output[0] += 19 * output[10];
            output[10] = 0;
        }
        carryPass(output);
        carryPass(output);
    }

    /** One carry pass, the carry out of limb 9 going back into limb 0 times 19. Returns that carry. */
    private static long carryPass(long[] t) {
        long carry = 0;
        for (int i = 0; i < 10; i++) {
            int bits = width(i);
            carry = t[i] >> bits;
            t[i] -= carry << bits;
            if (i < 9) {
                t[i + 1] += carry;
            } else {
                t[0] += 19 * carry;
            }
        }
        return carry;
    }

    /** output = a * b, reduced to ten limbs; output may be a or b. */
    public static void mult(long[] output, long[] a, long[] b) {
        long[] t = new long[19];
        product(t, a, b);
        reduceDegree(t);
        reduceCoefficients(t);
        System.arraycopy(t, 0, output, 0, 10);
    }

    /** output = in * in, reduced to ten limbs; output may be in. */
    public static void square(long[] output, long[] in) {
        mult(output, in, in);
    }

    /** The canonical 32-byte little-endian encoding of a value, fully reduced below 2^255 - 19. */
    public static byte[] contract(long[] in) {
        long[] t = new long[11];
        System.arraycopy(in, 0, t, 0, Math.min(in.length, 11));
        reduceCoefficients(t);
        // Repeat until no carry leaves limb 9 and limb 0 is within its width: the limbs then
        // spell one integer in [0, 2^255) that is congruent to the input.
        for (int pass = 0; pass < 10; pass++) {
            long carry = carryPass(t);
            if (carry == 0 && t[0] >= 0 && t[0] <= LIMB_MASKS[0]) {
                break;
            }
        }
        // Values from p to 2^255 - 1 have every limb above 0 full and limb 0 at least 2^26 - 19.
        boolean atLeastP = t[0] >= (1L << 26) - 19;
        for (int i = 1; i < 10 && atLeastP; i++) {
            atLeastP = t[i] == LIMB_MASKS[i & 1];
        }
        if (atLeastP) {
            t[0] -= (1L << 26) - 19;
            for (int i = 1; i < 10; i++) {
                t[i] = 0;
            }
        }
        byte[] out = new byte[32];
        for (int i = 0; i < 10; i++) {
            long v = t[i];
            int position = LIMB_POSITIONS[i];
            for (int bit = 0; bit < width(i); bit++) {
                if (((v >> bit) & 1) != 0) {
                    int at = position + bit;
                    out[at >> 3] |= (byte) (1 << (at & 7));
                }
            }
        }
        return out;
    }
}
