// Stand-in for the media player's codec scorer (Google Mobile Ads SDK): higher scores are preferred.
package com.google.android.gms.internal.ads;

public interface uq2 {
    int e_4(Object mediaCodecInfo);
}
