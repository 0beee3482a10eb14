// Stand-in for the Google Mobile Ads SDK's registry of server-side flags.
package adsconfig;

import com.google.android.gms.internal.ads.rq;

/** Holds the SDK's flags; this stand-in has no server, so every flag reads its default. */
public final class AdsRegistry {
    public static final AdsRegistry instance = new AdsRegistry();

    public final Flags flags = new Flags();

    private AdsRegistry() {
    }

    public static final class Flags {
        public Object get(rq flag) {
            return flag.a;
        }
    }
}
