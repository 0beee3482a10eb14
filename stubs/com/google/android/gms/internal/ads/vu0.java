// Stand-in for a Google Mobile Ads SDK object shared by one static instance; it holds no state.
package com.google.android.gms.internal.ads;

public final class vu0 {
}
