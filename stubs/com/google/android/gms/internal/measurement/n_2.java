// Stand-in for the value type of the measurement SDK's script interpreter.
package com.google.android.gms.internal.measurement;

public interface n_2 {
    /** The value's truthiness. */
    Boolean i();
}
