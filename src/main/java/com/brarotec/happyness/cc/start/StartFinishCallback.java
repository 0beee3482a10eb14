/*
 * Finishes the splash screen when the Start interstitial that ProgressMessageHandler set up for
 * code 20 completes. It first opens Home if the application's openHomeAfterStart flag is set, and
 * it reaches the activity through the handler's field.
 */
package com.brarotec.happyness.cc.start;

import ads.TaskCallback;

import android.content.Intent;

import com.brarotec.happyness.cc.app.HappyApplication;
import com.brarotec.happyness.cc.home.HomeActivity;

public final class StartFinishCallback implements TaskCallback {
    public final ProgressMessageHandler handler;

    public StartFinishCallback(ProgressMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onComplete() {
        if (HappyApplication.instance.openHomeAfterStart) {
            Intent intent = new Intent(handler.activity, HomeActivity.class);
            handler.activity.startActivity(intent);
        }
        // Runs whether or not Home was opened, so the splash is always closed after the ad.
        handler.activity.finish();
    }
}
