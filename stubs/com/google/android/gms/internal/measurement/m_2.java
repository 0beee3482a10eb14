// Stand-in for a callable of the measurement SDK's script interpreter.
package com.google.android.gms.internal.measurement;

import com.google.android.gms.internal.ads.b80;

import java.util.List;

public interface m_2 {
    n_2 a(b80 evaluator, List<n_2> args);
}
