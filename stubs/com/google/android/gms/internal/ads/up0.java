// Stand-in for the Google Mobile Ads SDK's media-codec adapter; o() releases the codec.
package com.google.android.gms.internal.ads;

public interface up0 {
    void o();
}
