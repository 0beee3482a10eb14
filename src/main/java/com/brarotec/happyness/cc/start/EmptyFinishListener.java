/*
 * Implements b_2 with an empty a(); StartActivity adds one to mobileAds.b.
 */
package com.brarotec.happyness.cc.start;

import x4.b_2;

public final class EmptyFinishListener implements b_2 {
    @Override
    public final void a() {

    }
}
