// Stand-in for the measurement SDK interpreter's "undefined" value.
package com.google.android.gms.internal.measurement;

public final class UndefinedValue implements n_2 {
    public static final UndefinedValue INSTANCE = new UndefinedValue();

    private UndefinedValue() {}

    @Override
    public Boolean i() {
        return Boolean.FALSE;
    }

    @Override
    public String toString() {
        return "undefined";
    }
}
