// Stand-in for one server-side flag of the Google Mobile Ads SDK.
package com.google.android.gms.internal.ads;

/** A flag with its default value {@link #a}. */
public final class rq {
    public final Object a;

    public rq(Object defaultValue) {
        this.a = defaultValue;
    }
}
