// Stand-in for the function value of the measurement SDK's script interpreter.
package com.google.android.gms.internal.measurement;

import com.google.android.gms.internal.ads.b80;

import java.util.List;

public abstract class h_2 implements n_2, m_2 {
    public final String name;

    protected h_2(String name) {
        this.name = name;
    }

    @Override
    public abstract n_2 a(b80 evaluator, List<n_2> args);

    @Override
    public Boolean i() {
        return Boolean.TRUE;
    }
}
