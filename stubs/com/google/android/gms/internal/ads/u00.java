// Stand-in for the Google Mobile Ads SDK's mediation adapter creator.
package com.google.android.gms.internal.ads;

/** The app registers no mediation adapters; this only marks the creator it hands to the SDK. */
public final class u00 {
}
