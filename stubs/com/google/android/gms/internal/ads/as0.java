// Stand-in for a Google Mobile Ads SDK internal callback that is handed one object (e.g. a media
// codec or a listener) to act on.
package com.google.android.gms.internal.ads;

public interface as0 {
    void e(Object o);
}
