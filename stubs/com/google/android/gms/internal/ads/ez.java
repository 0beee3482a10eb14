// Stand-in for a Google Mobile Ads SDK script target (an ad web view) that runs JavaScript.
package com.google.android.gms.internal.ads;

public interface ez {
    void a(String script);
}
