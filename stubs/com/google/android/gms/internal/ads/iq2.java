// Stand-in for the media-codec description of the media player bundled in the Google Mobile Ads SDK.
package com.google.android.gms.internal.ads;

public class iq2 {
    /** The codec's name, e.g. "OMX.google.aac.decoder". */
    public final String a;

    public iq2(String name) {
        this.a = name;
    }
}
