// Stand-in for the ads SDK's corner-treatment base; points at Material's real CornerTreatment.
package com.google.android.gms.internal.ads;

import com.google.android.material.shape.CornerTreatment;

public class kl1 extends CornerTreatment {
}
