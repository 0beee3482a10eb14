// Stand-in for the measurement SDK interpreter's number value.
package com.google.android.gms.internal.measurement;

public final class g_2 implements n_2 {
    private final double value;

    public g_2(double value) {
        this.value = value;
    }

    public double value() {
        return value;
    }

    /** Zero and NaN are false. */
    @Override
    public Boolean i() {
        return !(Double.isNaN(value) || value == 0.0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof g_2 && Double.compare(((g_2) o).value, value) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(value);
    }

    @Override
    public String toString() {
        return value == Math.rint(value) && !Double.isInfinite(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
