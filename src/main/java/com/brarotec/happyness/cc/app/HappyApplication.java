package com.brarotec.happyness.cc.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.brarotec.happyness.cc.start.StartActivity;

import settings.PreferenceStore;

/**
 * Opens the preferences and holds the state the screens share. When the app comes back from the
 * background, the splash is shown again over the current screen.
 */
public class HappyApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public static HappyApplication instance;

    /** 1 connect, 2 disconnect, 3 speed test. */
    public int connectMode;
    public boolean vpnConnected;
    /** The VPN was started only for the speed test: the analyze/connect screens stop it. */
    public boolean needConnectForSpeed;
    /** The splash is shown again over the current screen; screens start nothing meanwhile. */
    public boolean startPending;
    /** True after a launch; false while the splash only covers a return from the background. */
    public boolean openHomeAfterStart = true;
    public boolean secondaryLoadMode;
    public String requestTag = "";
    public boolean needsReconnect;
    public boolean refreshVpnOnResume;
    public boolean fullScreenAdClosed;
    public String ipInfo;

    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PreferenceStore.init(this);
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (startedActivities == 1) {
            // A launch starts the splash first, and it opens Home; a screen that comes back from
            // the background gets the splash over it instead.
            openHomeAfterStart = activity instanceof StartActivity;
            if (!openHomeAfterStart) {
                startPending = true;
                startActivity(new Intent(this, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
