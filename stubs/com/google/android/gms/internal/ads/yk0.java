// Stand-in for an R8 lambda group of the Google Mobile Ads SDK: one class for several small
// functions, told apart by the id given to the constructor.
package com.google.android.gms.internal.ads;

public final class yk0 {
    /** Which function of the group this instance is. */
    public final int a;

    public yk0(int id) {
        this.a = id;
    }
}
