// Stand-in for the Google Mobile Ads SDK's client-side switches.
package com.google.android.gms.internal.ads;

/** A switch read by {@link #d()}: a, b choose a background initialization, i a background load. */
public final class ks {
    public static final ks a = new ks(Boolean.FALSE);
    public static final ks b = new ks(Boolean.FALSE);
    public static final ks i = new ks(Boolean.FALSE);

    private final Object value;

    private ks(Object value) {
        this.value = value;
    }

    public Object d() {
        return value;
    }
}
