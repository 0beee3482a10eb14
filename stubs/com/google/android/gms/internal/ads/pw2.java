// Stand-in for the media player's extractor type (bundled in the Google Mobile Ads SDK).
package com.google.android.gms.internal.ads;

public interface pw2 {
}
