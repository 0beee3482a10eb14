/*
 * Result screen shown after a connect or disconnect, bound to the VPN service through
 * ServiceBinder. State reports from the service go to updateState, which records serviceState and
 * the app-wide vpnConnected flag. A speed-item tap sets speedRequested, then either calls
 * startConnectFlow at once or asks for permission first; on grant the launcher callback builds a
 * Profile from stored preferences and starts the service, and the next Connected report runs
 * startConnectFlow, which preloads ads and opens AnalyzeActivity. Back press and back icon both go
 * home through navigateHome, and the "ResultLocal" native ad is shown on each resume and removed
 * on each pause.
 */
package com.brarotec.happyness.cc.relax;

import ads.AdLimits;
import ads.AdUnitConfig;
import ads.NativeAdSlot;
import ads.TaskCallback;

import android.content.Intent;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import base.BaseActivity;

import com.github.shadowsocks.database.PrivateDatabase;
import com.github.shadowsocks.database.Profile;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.brarotec.happyness.cc.R;
import com.brarotec.happyness.cc.app.HappyApplication;
import com.brarotec.happyness.cc.connect.AnalyzeActivity;
import com.brarotec.happyness.cc.home.HomeActivity;

import service.ServiceBinder;
import service.ServiceEvent;
import service.ServiceStatus;

import contract.PermissionRequestContract;

import vpn.VpnControl;

import app.util.AppHelpers;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Random;

import listeners.ResultAdListener;

import logging.Logger;

import prefs.FeatureFlags;
import settings.PreferenceStore;

import app.signals.SignalUtils;

import state.ConnectionState;

public class RelaxActivity extends BaseActivity implements ServiceBinder.ServiceCallback {

    public static final int DEFAULT_TYPE = 0;
    public NativeAdView adView;
    public LinearLayout localRootHolder;
    public LinearLayout relaxRoot;
    public ImageView relaxImage;
    public TextView relaxText;
    public ConstraintLayout homeSpeedItem;
    public ServiceBinder serviceConnection;
    /**
     * Takes 1 or 2 from connectMode in analyze mode, 3 after a speed tap, and otherwise stays 0;
     * onResume reads it.
     */
    public int lastRelaxType = 0;
    /**
     * Last state passed to updateState; onClick reads it to decide whether the service is already
     * up.
     */
    public ConnectionState serviceState = ConnectionState.Idle;
    /**
     * Set by a speed-item tap and cleared by startConnectFlow; while set, a Connected report runs
     * that flow.
     */
    public boolean speedRequested = false;

    @Override
    public final int getLayoutId() {
        return R.layout.relax_activity_layout;
    }

    @Override
    public final void initViews() {

        adView = findViewById(R.id.local_root);
        localRootHolder = findViewById(R.id.local_root_holder);
        relaxRoot = findViewById(R.id.relax_root);

        ImageView returnIcon = findViewById(R.id.relax_back);
        returnIcon.setOnClickListener(this);

        relaxImage = findViewById(R.id.relax_img);
        relaxText = findViewById(R.id.relax_text);

        homeSpeedItem = findViewById(R.id.home_speed_item);
        homeSpeedItem.setOnClickListener(this);

        // Binding here and unbinding in onDestroy keeps the service connection for the whole life
        // of the screen, not just while it is visible.
        serviceConnection = new ServiceBinder();
        serviceConnection.connect(this,this);

        // In analyze mode the look comes from the app-wide connectMode and the speed item is
        // shown; otherwise it comes from the intent and the speed item keeps its layout
        // visibility.
        if (FeatureFlags.isAnalyzeMode()){

            int connectMode = HappyApplication.instance.connectMode;
            this.lastRelaxType = connectMode;

            // Values other than 1 and 2, such as 3 after a speed tap, leave the layout's own
            // background, image and text.
            if (connectMode == 1){
                relaxRoot.setBackgroundResource(R.mipmap.relax_connected_root);
                relaxImage.setImageResource(R.mipmap.relax_connected);
                relaxText.setText(R.string.relax_connect_success);
            }else if (connectMode == 2){
                relaxRoot.setBackgroundResource(R.mipmap.relax_disconnect_root);
                relaxImage.setImageResource(R.mipmap.relax_disconnect);
                relaxText.setText(R.string.relax_disconnect_success);
            }

            // Pulses the speed item between 80% and full size about its center; each 1000 ms pass
            // reverses the last one, without end.
            Animation animation = new ScaleAnimation(0.8f, 1f,0.8f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(1000);
            homeSpeedItem.startAnimation(animation);
            homeSpeedItem.setVisibility(View.VISIBLE);

        }else {
            if (getIntent() != null) {
                // A missing extra counts as 1, so the connected look is the default.
                int type = getIntent().getIntExtra("Relax_Type", 1);
                if (type == 1) {
                    relaxRoot.setBackgroundResource(R.mipmap.relax_connected_root);
                    relaxImage.setImageResource(R.mipmap.relax_connected);
                    relaxText.setText(R.string.relax_connect_success);
                }else if (type == 2) {
                    relaxRoot.setBackgroundResource(R.mipmap.relax_disconnect_root);
                    relaxImage.setImageResource(R.mipmap.relax_disconnect);
                    relaxText.setText(R.string.relax_disconnect_success);
                }
            }
        }

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                navigateHome();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * With a cached "ChoseBack110" interstitial, HomeActivity opens only from the ad's onComplete,
     * and the ad is shown only while the lifecycle is RESUMED. Otherwise it opens at once.
     */
    public final void navigateHome() {
        if (interstitialAds.canShow("ChoseBack110")) {
            TaskCallback callback = new TaskCallback() {
                @Override
                public final void onComplete() {
                    startActivity(new Intent(RelaxActivity.this, HomeActivity.class));
                    finish();
                }
            };
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                interstitialAds.show(RelaxActivity.this, "ChoseBack110", callback);
            }
        } else {
            startActivity(new Intent(RelaxActivity.this, HomeActivity.class));
            finish();
        }
    }

    /**
     * Only Connected and Stopped change anything beyond serviceState; Idle, Connecting and
     * Stopping just record the state.
     */
    public final void updateState(ConnectionState state) {
        serviceState = state;
        if (ConnectionState.Idle == state || ConnectionState.Connecting == state) {

        } else if (ConnectionState.Connected == state) {
            HappyApplication.instance.vpnConnected = true;

            // A pending speed tap continues here once the service reports Connected after the
            // permission path started it.
            if (speedRequested) {
                this.startConnectFlow();
            }

        } else if (ConnectionState.Stopping == state) {

        } else if (ConnectionState.Stopped == state) {

            HappyApplication.instance.vpnConnected = false;
        }
    }

    /**
     * Clears interstitial state, queues loads of the "Scan" and "Start" interstitials and a fresh
     * "ScanLocal" native ad with skipCache set, then moves to AnalyzeActivity, behind the
     * "ChoseIn110" interstitial when one can be shown.
     */
    public final void startConnectFlow() {
        // The request is spent here, so a later Connected report does not run the flow again.
        speedRequested = false;
        interstitialAds.reset();

        AdUnitConfig scanConfig = SignalUtils.buildInterstitialConfig("Scan");
        interstitialAds.loadIfNeeded(this, scanConfig);

        NativeAdSlot scanSlot = AppHelpers.loadLocalConfig("ScanLocal");
        scanSlot.skipCache = true;
        nativeAds.requestAd(this, scanSlot);

        AdUnitConfig startConfig = SignalUtils.buildInterstitialConfig("Start");
        interstitialAds.loadIfNeeded(this, startConfig);

        if (interstitialAds.canShow("ChoseIn110")) {
            TaskCallback callback = new TaskCallback() {
                @Override
                public final void onComplete() {
                    startActivity(new Intent(RelaxActivity.this, AnalyzeActivity.class));
                    finish();
                }
            };
            // As in navigateHome, the ad is shown only while the lifecycle is RESUMED. A Connected
            // report that comes while the screen is not in front opens the next screen without it.
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                interstitialAds.show(this, "ChoseIn110", callback);
            } else {
                callback.onComplete();
            }
        } else {
            startActivity(new Intent(RelaxActivity.this, AnalyzeActivity.class));
            finish();
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (R.id.relax_back == id){
            navigateHome();
        }else if (R.id.home_speed_item == id){

            this.speedRequested = true;
            // These are set before any connection attempt. needConnectForSpeed is true only when the
            // app-wide flag says nothing is connected.
            HappyApplication.instance.connectMode = 3;
            // This screen no longer stands for a disconnect, so its resume keeps the speed test's VPN.
            this.lastRelaxType = 3;
            boolean isRunning = HappyApplication.instance.vpnConnected;
            HappyApplication.instance.needConnectForSpeed = !isRunning;

            // Two cases skip the permission step: the bound service already reported Connected, or
            // serviceState is still Idle while the app-wide flag says a VPN is up. Any other
            // state, such as Stopped or Connecting, goes through the launcher.
            boolean shouldStartDirectly = serviceState == ConnectionState.Connected ||
                    (serviceState == ConnectionState.Idle && isRunning);

            if (shouldStartDirectly) {
                this.startConnectFlow();
            } else {
                // The contract takes no input, so null is passed; the answer arrives in the
                // callback registered in the constructor.
                this.permissionLauncher.launch(null);
            }
        }

    }

    /**
     * Assigned in the constructor because registerForActivityResult has to be called before the
     * activity is started.
     */
    public final ActivityResultLauncher<Void> permissionLauncher;

    public RelaxActivity(){

        PermissionRequestContract contract = new PermissionRequestContract();

        this.permissionLauncher = registerForActivityResult(contract, new ActivityResultCallback<Boolean>(){

            @Override
            public final void onActivityResult(Boolean isDenied){
                // On false the profile steps below run and the service is started; on true only
                // the denial toast is shown.
                if (!isDenied) {
                    Profile profile = new Profile();

                    String currentName = PreferenceStore.getString("Relax_Current_Name");
                    // Each stored value is applied only when non-empty, so a missing preference
                    // leaves the new Profile's own default in place.
                    if (!TextUtils.isEmpty(currentName)) {
                        profile.b = currentName;
                    }

                    String currentHost = PreferenceStore.getString("Relax_Current_Host");
                    if (!TextUtils.isEmpty(currentHost)) {
                        profile.c(currentHost);
                    }

                    String currentPwd = PreferenceStore.getString("Relax_Current_Pwd");
                    if (!TextUtils.isEmpty(currentPwd)) {
                        profile.f(currentPwd);
                    }

                    String currentProto = PreferenceStore.getString("Relax_Current_Proto");
                    if (!TextUtils.isEmpty(currentProto)) {
                        profile.d(currentProto);
                    }

                    int currentPortStart = PreferenceStore.getInt("Relax_Current_port_start", 0);
                    // A stored 0, or a missing key read with default 0, falls back to 7621 for the
                    // start and 7624 for the end.
                    if (currentPortStart == 0) {
                        currentPortStart = 7621;
                    }

                    int currentPortEnd = PreferenceStore.getInt("Relax_Current_port_end", 0);
                    if (currentPortEnd == 0) {
                        currentPortEnd = 7624;
                    }

                    // nextInt gives 0 up to one less than end minus start, so with the defaults
                    // 7621 and 7624 the value is 7621, 7622 or 7623, never the end itself. The end
                    // must exceed the start, since nextInt rejects a bound of 0 or less.
                    profile.d = new Random().nextInt(currentPortEnd - currentPortStart) + currentPortStart;

                    try {
                        // the database calls can throw the checked SQLException without declaring it
                        if (false) {
                            throw (SQLException) null;
                        }
                        profile.a = 0;
                        Long nextOrder = PrivateDatabase.b_2.a().c();
                        profile.N = nextOrder != null ? nextOrder : 0L;
                        profile.a =PrivateDatabase.b_2.a().b(profile);
                    } catch (android.database.SQLException e) {
                        e.printStackTrace();
                    } catch (SQLException e) {
                        throw new RuntimeException(e);
                    }

                    Profile current = null ;
                    try {
                        long id = profile.a;
                        try {
                            if (false) {
                                throw (SQLException) null;
                            }
                            current = PrivateDatabase.b_2.a().f(id);
                        } catch (SQLiteCantOpenDatabaseException cantOpen) {
                            throw new IOException(cantOpen);
                        } catch (SQLException ex) {
                            Logger.INSTANCE.log(ex);
                            current = null;
                        }

                        // The profile is selected only when current came back non-null; the
                        // service is started either way.
                        if (current != null) {
                            VpnControl.selectProfile(profile.a);
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                    VpnControl.startService();

                }else{
                    Toast.makeText(RelaxActivity.this,  getString(R.string.relax_permission_denied), Toast.LENGTH_LONG).show();
                }
            }

        });

    }

    @Override
    public final void onSpeedUpdate(ServiceEvent event){
    }

    @Override
    public final void onServiceConnected(ServiceStatus status) {
        // The service's int state is used as an index into ConnectionState.values(), so the enum's
        // constant order must match the service's numbering; a RemoteException from the binder
        // call is treated as Stopped.
        try {
            updateState(ConnectionState.values()[status.getState()]);
        } catch (RemoteException ex) {
            updateState(ConnectionState.Stopped);
        }
    }

    @Override
    public final void onStateChanged(ConnectionState state, String message){
        this.updateState(state);
    }

    @Override
    public final void onServiceDisconnected() {
        // Losing the binding counts as Stopped, which also clears the app-wide vpnConnected flag.
        updateState(ConnectionState.Stopped);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        serviceConnection.disconnect(this);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // The result native ad is removed on every pause and shown again by onResume, so each
        // return to the screen shows it anew.
        nativeAds.removeAd("ResultLocal");

    }

    @Override
    public final void onResume() {
        super.onResume();

        AdLimits.resetDailyCounters();

        NativeAdSlot slot = AppHelpers.loadLocalConfig("ResultLocal");
        // Unlike the ScanLocal request, this slot allows a cached ad.
        slot.skipCache = false;
        nativeAds.showNativeAd(this,slot,adView,localRootHolder);

        nativeAds.readyListener = (new ResultAdListener(this));

        // With the switch on, a disconnect result stops the service on every resume until its
        // speed item is tapped.
        if (FeatureFlags.isAnalyzeMode() && lastRelaxType == 2){
            VpnControl.stopService();
        }

    }

    @Override
    public final void onStart() {
        super.onStart();
        // The binder's update interval is 500 ms from onStart and 0 from onStop, where it is set
        // before super.onStop runs.
        serviceConnection.setUpdateInterval(500L);
    }

    @Override
    public final void onStop() {
        serviceConnection.setUpdateInterval(0L);
        super.onStop();
    }


    @Override
    public final void onBinderDied() {
    }

    @Override
    public final void onTrafficPersisted() {
    }
}
