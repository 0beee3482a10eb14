/*
 * Handles the splash screen's message codes on uiHandler's looper, reading and writing
 * StartActivity's public fields directly. Code 0 only redraws progressValue. Codes 10, 20 and 30
 * each stop the timer, cancel the animator and show 100% before leaving. Code 10 opens Home when
 * openHomeAfterStart is set, then finishes. Codes 20 and 30 try the loaded Start or Backup
 * interstitial and fall back to posting 10 when none is loaded or the activity is not resumed.
 */
package com.brarotec.happyness.cc.start;

import ads.AdUnitConfig;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.Lifecycle;

import com.brarotec.happyness.cc.app.HappyApplication;
import com.brarotec.happyness.cc.home.HomeActivity;

public final class ProgressMessageHandler implements Handler.Callback {
    public final StartActivity activity;

    public ProgressMessageHandler(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.progressBar.setProgress(activity.progressValue);
                activity.progressText.setText(activity.progressValue + "%");
                break;

            case 10:
                // Stops the timer first, so no further ticks queue new codes while this exit runs.
                activity.stopProgressTimer();
                if (null != activity.progressAnimator) activity.progressAnimator.cancel();
                activity.progressBar.setProgress(100);
                activity.progressText.setText("100%");
                if (HappyApplication.instance.openHomeAfterStart) {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    activity.startActivity(intent);
                }
                activity.finish();
                break;

            case 20:
                activity.stopProgressTimer();
                if (null != activity.progressAnimator) activity.progressAnimator.cancel();
                activity.progressBar.setProgress(100);
                activity.progressText.setText("100%");
                // Returns null when no Start ad is loaded; in that case the else branch falls back
                // to code 10.
                AdUnitConfig startInters = activity.interstitialAds.cache.getLoadedAd("Start");
                if (null != startInters) {
                    // The listener is attached before the show, so closing the ad reaches
                    // StartFinishCallback, which opens Home and finishes.
                    startInters.listener = new StartFinishCallback(this);
                    if (activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                        activity.interstitialAds.showWithFallback(activity, startInters);
                    } else {
                        // Off screen, the ad is not shown. Code 10 finishes the splash instead.
                        activity.uiHandler.sendEmptyMessage(10);
                    }
                } else {
                    activity.uiHandler.sendEmptyMessage(10);
                }
                break;

            case 30:
                activity.stopProgressTimer();
                if (null != activity.progressAnimator) activity.progressAnimator.cancel();
                activity.progressBar.setProgress(100);
                activity.progressText.setText("100%");
                AdUnitConfig backupInters = activity.interstitialAds.cache.getLoadedAd("Backup");
                if (null != backupInters) {
                    // Same flow as code 20, but with the Backup ad and BackupFinishCallback.
                    backupInters.listener = new BackupFinishCallback(this);
                    if (activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                        activity.interstitialAds.showWithFallback(activity, backupInters);
                    } else {
                        activity.uiHandler.sendEmptyMessage(10);
                    }
                } else {
                    activity.uiHandler.sendEmptyMessage(10);
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run too. The plain Handler built in
        // StartActivity does nothing there.
        return false;
    }
}
