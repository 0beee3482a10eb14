// Stand-in for an ads SDK object with one no-argument action, run by a consumer.
package com.google.android.gms.internal.ads;

public interface xs0 {
    void p();
}
