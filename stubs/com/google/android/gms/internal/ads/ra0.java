// Stand-in for an ads SDK callback interface with one no-argument hook.
package com.google.android.gms.internal.ads;

public interface ra0 {
    void p();
}
