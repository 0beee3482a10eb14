// Stand-in for a media extractor type of the Google Mobile Ads SDK's media player.
package com.google.android.gms.internal.ads;

public interface yf {
}
