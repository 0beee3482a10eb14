// Stand-in for the Google Mobile Ads SDK's placeholder behind a loader that failed to build.
package z4;

import com.google.android.gms.internal.ads.ba0;

import s4.e;

/** Drops every request, logging it. */
public final class b3_2 {
    public void a(e request) {
        ba0.d("This ad loader failed to build; the request is dropped.");
    }
}
