// Stand-in for the evaluator of the measurement SDK's script interpreter: turns a value handed to a
// built-in (an argument, a callback) into its evaluated form.
package com.google.android.gms.internal.ads;

import com.google.android.gms.internal.measurement.UndefinedValue;
import com.google.android.gms.internal.measurement.n_2;

public class b80 {
    /** Values here are already evaluated; a missing one reads as undefined. */
    public n_2 b(n_2 value) {
        return value == null ? UndefinedValue.INSTANCE : value;
    }
}
