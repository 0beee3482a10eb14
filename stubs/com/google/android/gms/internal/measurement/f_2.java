// Stand-in for the measurement SDK interpreter's control value (what "break", "continue" and
// "return" evaluate to). It is not an ordinary value, so built-ins refuse it as data.
package com.google.android.gms.internal.measurement;

public final class f_2 implements n_2 {
    /** "break", "continue" or "return". */
    public final String kind;
    /** The returned value, for "return". */
    public final n_2 value;

    public f_2(String kind, n_2 value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Boolean i() {
        return Boolean.FALSE;
    }
}
