// Stand-in for one of the media extractors of the Google Mobile Ads SDK's media player.
package com.google.android.gms.internal.ads;

public final class ah implements yf {
}
