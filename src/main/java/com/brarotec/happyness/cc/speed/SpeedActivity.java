/*
 * Shows live upload and download rates from a bound service, fills a native ad slot, and sends
 * both buttons and the back gesture to goBackToHome, which may show an interstitial before opening
 * Home. initViews binds speedMonitor. onStart sets its update interval to 500 and onStop sets it
 * back to 0, so rate requests follow the screen's visible span. Service callbacks all pass through
 * updateVpnState, which writes the connected flag on the shared application instance. The native
 * ad is shown on each resume and removed on each pause.
 */
package com.brarotec.happyness.cc.speed;

import ads.AdLimits;
import ads.NativeAdSlot;
import ads.TaskCallback;
import app.util.AppHelpers;
import speedui.ActivityAdListener;
import vpn.VpnControl;
import service.ServiceBinder;
import service.ServiceEvent;
import service.ServiceStatus;
import state.ConnectionState;
import base.BaseActivity;

import android.content.Intent;
import android.os.RemoteException;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.brarotec.happyness.cc.R;
import com.brarotec.happyness.cc.app.HappyApplication;
import com.brarotec.happyness.cc.home.HomeActivity;

public class SpeedActivity extends BaseActivity implements ServiceBinder.ServiceCallback {

    public static final int BACK_REQUEST_CODE = 0;

    public NativeAdView adView;
    public LinearLayout adContainer;
    /**
     * Created and connected once in initViews. Every interval change, reconnect and the final
     * disconnect use this same object, so replacing it would leave the first connection without
     * its disconnect.
     */
    public ServiceBinder speedMonitor;
    public TextView downloadRateView, uploadRateView;

    @Override
    public final int getLayoutId() {
        return R.layout.speed_activity_layout;
    }

    @Override
    public final void initViews() {
        adView = findViewById(R.id.local_root);
        adContainer = findViewById(R.id.local_root_holder);
        downloadRateView = findViewById(R.id.home_download_rate);
        uploadRateView = findViewById(R.id.home_upload_rate);

        findViewById(R.id.speed_back).setOnClickListener(this);
        findViewById(R.id.speed_button).setOnClickListener(this);

        speedMonitor = new ServiceBinder();
        // This activity implements ServiceBinder.ServiceCallback, so once this connection is made
        // the rate, state and connection callbacks below arrive here.
        speedMonitor.connect(this, this);

        // Enabled from the start, so a system back never just finishes this screen. It always goes
        // through goBackToHome and its possible interstitial.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                goBackToHome();
            }
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the connect in initViews; onBinderDied keeps the same
        // disconnect-then-connect order.
        speedMonitor.disconnect(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Paired with the 0 set in onStop, so the interval is 500 only between onStart and onStop.
        speedMonitor.setUpdateInterval(500);
    }

    @Override
    public final void onStop() {
        speedMonitor.setUpdateInterval(0);
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, before the ad slot is loaded and shown.
        AdLimits.resetDailyCounters();
        NativeAdSlot slot = AppHelpers.loadLocalConfig("ResultLocal");
        // Set to false here; StartActivity sets the same flag to true for its MainLocal slot.
        slot.skipCache = false;
        nativeAds.showNativeAd(this, slot, adView, adContainer);
        nativeAds.readyListener = new ActivityAdListener(this);
        // The shared application flag decides whether returning to this screen also triggers a VPN
        // refresh.
        if (HappyApplication.instance.refreshVpnOnResume) {
            VpnControl.refresh();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Uses the same "ResultLocal" key that onResume loads, so each resume and pause pair shows
        // and then removes the same slot.
        nativeAds.removeAd("ResultLocal");
    }

    @Override
    public void onClick(View v) {
        if (R.id.speed_back == v.getId() || R.id.speed_button == v.getId()) {
            goBackToHome();
        }
    }

    public final void goBackToHome() {
        // When an interstitial may show, Home opens only from onComplete, after the ad closes.
        if (interstitialAds.canShow("ChoseBack110")) {
            // If an interstitial may show but the activity is not RESUMED, nothing happens: the
            // press is dropped and the screen stays open.
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                interstitialAds.show(this, "ChoseBack110", new TaskCallback() {
                    @Override
                    public final void onComplete() {
                        Intent intent = new Intent(SpeedActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        } else {
            // No interstitial is eligible, so Home opens at once. finish keeps this screen off the
            // back stack.
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public final void onBinderDied() {
        speedMonitor.disconnect(this);
        // Rebinds with the same object and callback after the remote side dies, so rate updates
        // resume without recreating the activity.
        speedMonitor.connect(this, this);
    }

    @Override
    public final void onTrafficPersisted() {

    }

    @Override
    public final void onSpeedUpdate(ServiceEvent event) {
        TextView downloadTextView = downloadRateView;
        TextView uploadTextView = uploadRateView;
        // Appends "/s" to the sized string; for example, a rate formatted as "1.5 MB" shows as
        // "1.5 MB/s".
        uploadTextView.setText(Formatter.formatFileSize(this, event.uploadRate) + "/s");
        downloadTextView.setText(Formatter.formatFileSize(this, event.downloadRate) + "/s");
    }

    @Override
    public final void onStateChanged(ConnectionState state, String message) {
        updateVpnState(state);
    }

    @Override
    public final void onServiceConnected(ServiceStatus status) {
        try {
            // The service reports the state as an int that is used as an ordinal of
            // ConnectionState; for example, 2 maps to the third declared constant. If the remote
            // call fails, the state falls back to Stopped.
            updateVpnState(ConnectionState.values()[status.getState()]);
        } catch (RemoteException e) {
            updateVpnState(ConnectionState.Stopped);
        }
    }

    @Override
    public final void onServiceDisconnected() {
        updateVpnState(ConnectionState.Stopped);
    }

    /**
     * Only Connected and Stopped change vpnConnected. Idle, Connecting and Stopping leave it
     * alone, so the flag keeps its last settled value while a transition is in progress.
     */
    public final void updateVpnState(ConnectionState state) {
        if (ConnectionState.Idle == state || ConnectionState.Connecting == state) {

        } else if (ConnectionState.Connected == state) {
            HappyApplication.instance.vpnConnected = true;
        } else if (ConnectionState.Stopping == state) {

        } else if (ConnectionState.Stopped == state) {
            HappyApplication.instance.vpnConnected = false;
        }
    }
}
