/*
 * Back-press handler, enabled on creation, that takes every back press and does nothing with it.
 */
package com.brarotec.happyness.cc.connect;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {
    public BackPressCallback() {
        super(true);
    }

    @Override
    public void handleOnBackPressed() {
        // do nothing
    }
}
