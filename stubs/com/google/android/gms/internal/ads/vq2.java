// Stand-in for the media player's codec utilities (Google Mobile Ads SDK).
package com.google.android.gms.internal.ads;

import java.util.regex.Pattern;

public final class vq2 {
    private vq2() {}

    /** A codec profile or level written as an optional letter prefix and a number, e.g. "L120". */
    public static final Pattern a = Pattern.compile("^\\D?(\\d+)$");
}
