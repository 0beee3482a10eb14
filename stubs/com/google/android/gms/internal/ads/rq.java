// Stand-in for one server-side flag of the Google Mobile Ads SDK.
package com.google.android.gms.internal.ads;

/** A flag with its default value {@link #a}. */
public final class rq {
    public final String name;
    public final Object a;

    public rq(String name, Object defaultValue) {
        this.name = name;
        this.a = defaultValue;
    }
}
