// Stand-in for the media player's extractor factory (Google Mobile Ads SDK): a new set of extractors.
package com.google.android.gms.internal.ads;

public interface zf {
    yf[] a();
}
