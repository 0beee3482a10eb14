/*
 * Shows a connecting, disconnecting or testing progress screen, then opens the speed or relax
 * screen when a timer runs out or an interstitial closes. onResume either starts the progress at
 * once or, when a VPN start is needed, launches the permission request. That request's callback
 * writes a profile and starts the service, and the Connected state later reported through the
 * service binder starts the progress. A java.util.Timer ticks every 500 ms off the main thread and
 * posts numbered messages to the Handler, which updates the text or stops the timer, preloads ads
 * and moves on. The mode read from the application picks the texts and the next screen.
 */
package com.brarotec.happyness.cc.connect;

import ads.AdUnitConfig;
import ads.AdReadyListener;
import ads.NativeAdSlot;
import ads.TaskCallback;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.Lifecycle;

import app.signals.SignalUtils;
import app.util.AppHelpers;

import base.BaseActivity;

import contract.PermissionRequestContract;

import com.github.shadowsocks.database.PrivateDatabase;
import com.github.shadowsocks.database.Profile;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.brarotec.happyness.cc.R;
import com.brarotec.happyness.cc.app.HappyApplication;
import com.brarotec.happyness.cc.relax.RelaxActivity;
import com.brarotec.happyness.cc.speed.SpeedActivity;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import logging.Logger;
import progress.TimerUpdateListener;
import service.ServiceBinder;
import service.ServiceEvent;
import service.ServiceStatus;
import settings.PreferenceStore;
import state.ConnectionState;
import vpn.VpnControl;

public class ConnectActivity extends BaseActivity implements ServiceBinder.ServiceCallback {
    private ConnectionState state;
    private NativeAdView adView;
    private LinearLayout adHolder;
    private TextView titleText;
    private TextView statusText;
    private ImageView rotateIcon;
    /**
     * Bound in initViews and released in onDestroy; its callbacks drive updateState.
     */
    private ServiceBinder connection;
    private ObjectAnimator rotateAnimator;
    private ValueAnimator progressAnimator;
    /**
     * Created together with timer in startProgress and cleared together in stopTimer;
     * startProgress makes a new pair only while both are null, so repeated calls keep a single
     * ticking task.
     */
    private TimerTask timerTask;
    private Timer timer;

    // 1 = connecting, 2 = disconnecting, anything else = testing (3 opens the speed test)
    private int mode = 0;

    /**
     * Set when onResume has to launch the permission request; the next Connected state then starts
     * the progress once and clears it.
     */
    private boolean pendingStart = false;

    /**
     * Reset to 0 at each startProgress and advanced by 500 on every timer tick; the tick
     * thresholds compare against it.
     */
    private int elapsedMillis;
    private static final int NO_FLAG = 0x00000000;
    /**
     * The contract result is true on failure, which leads to the permission-denied toast.
     */
    private final ActivityResultLauncher<Void> permissionLauncher =
            registerForActivityResult(new PermissionRequestContract(), hasFailed -> {
                // On failure no profile is written and nothing starts, so the screen closes with the
                // toast.
                if (hasFailed) {
                    Toast.makeText(this, getString(R.string.relax_permission_denied), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Profile profile = new Profile();
                    // Each stored string is applied to the profile only when non-empty; otherwise
                    // the profile keeps its default.
                    String currentName = PreferenceStore.getString("Relax_Current_Name");
                    if (!TextUtils.isEmpty(currentName)) profile.b = currentName;
                    String currentHost = PreferenceStore.getString("Relax_Current_Host");
                    if (!TextUtils.isEmpty(currentHost)) profile.c(currentHost);
                    String currentPassword = PreferenceStore.getString("Relax_Current_Pwd");
                    if (!TextUtils.isEmpty(currentPassword)) profile.f(currentPassword);
                    String currentProtocol = PreferenceStore.getString("Relax_Current_Proto");
                    if (!TextUtils.isEmpty(currentProtocol)) profile.d(currentProtocol);
                    // Missing or zero stored ports fall back to 7621 and 7624. nextInt excludes
                    // its bound, so with those defaults nextInt(3) + 7621 picks 7621, 7622 or
                    // 7623. endPort must exceed startPort, because nextInt rejects a bound of zero
                    // or less.
                    int startPort = PreferenceStore.getInt("Relax_Current_port_start", 0);
                    if (startPort == 0) startPort = 7621;
                    int endPort = PreferenceStore.getInt("Relax_Current_port_end", 0);
                    if (endPort == 0) endPort = 7624;
                    int currentPort = new Random().nextInt(endPort - startPort) + startPort;
                    profile.d = currentPort;

                    try {
                        // lets javac accept the java.sql.SQLException handler below
                        if (false) {
                            throw (SQLException) null;
                        }
                        // profile.a is set to 0 before the calls and then replaced by what
                        // b(profile) returns. If android.database.SQLException is thrown first, it
                        // is only printed, a stays 0, and the lookup below runs with 0.
                        profile.a = 0L;
                        Long lastOrder = PrivateDatabase.b_2.a().c();
                        profile.N = lastOrder != null ? lastOrder : 0L;
                        profile.a = PrivateDatabase.b_2.a().b(profile);
                    } catch (android.database.SQLException e) {
                        e.printStackTrace();
                    } catch (SQLException e) {
                        throw new RuntimeException(e);
                    }
                    try {
                        long profileId = profile.a;
                        Profile storedProfile;
                        try {
                            // lets javac accept the java.sql.SQLException handler below
                            if (false) {
                                throw (SQLException) null;
                            }
                            // A database that cannot be opened is rethrown as IOException and only
                            // printed below, which skips selectProfile. A java.sql.SQLException is
                            // logged and treated like a missing row.
                            storedProfile = PrivateDatabase.b_2.a().f(profileId);
                        } catch (SQLiteCantOpenDatabaseException e) {
                            throw new IOException(e);
                        } catch (SQLException e) {
                            Logger.INSTANCE.log(e);
                            storedProfile = null;
                        }
                        // The profile is selected only when the lookup returned a row.
                        // startService below runs in every case.
                        if (storedProfile != null) {
                            VpnControl.selectProfile(profile.a);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    VpnControl.startService();
                }
            });
    /**
     * Message 10 finishes without an ad, 20 and 30 try the Connect and Backup interstitials and
     * fall back to 10, and 40 refreshes the percentage from displayPercent.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    // finish without an ad
                    stopTimer();
                    if (progressAnimator != null) progressAnimator.cancel();

                    // Preloads ads for the following screens before leaving; the text is then
                    // forced to 100%.
                    resetTasks();
                    if (mode == 1) {
                        titleText.setText(R.string.title_connecting);
                        statusText.setText(String.format(getString(R.string.text_connecting_0), 100));
                    } else if (mode == 2) {
                        titleText.setText(R.string.title_disconnecting);
                        statusText.setText(String.format(getString(R.string.text_disconnecting_0), 100));
                    } else {
                        titleText.setText(R.string.title_testing);
                        statusText.setText(String.format(getString(R.string.text_testing_0), 100));
                    }
                    openNextScreen();
                    break;
                case 20:
                    // finish after the "Connect" interstitial
                    stopTimer();
                    if (progressAnimator != null) progressAnimator.cancel();

                    resetTasks();

                    if (mode == 1) {
                        titleText.setText(R.string.title_connecting);
                        statusText.setText(String.format(getString(R.string.text_connecting_0), 100));
                    } else if (mode == 2) {
                        titleText.setText(R.string.title_disconnecting);
                        statusText.setText(String.format(getString(R.string.text_disconnecting_0), 100));
                    } else {
                        titleText.setText(R.string.title_testing);
                        statusText.setText(String.format(getString(R.string.text_testing_0), 100));
                    }

                    // The interstitial is shown only if it is loaded, not limited, and the
                    // activity is resumed; its listener opens the next screen when it completes.
                    // In every other case message 10 finishes without it.
                    AdUnitConfig config = interstitialAds.cache.getLoadedAd("Connect");
                    if (config != null && !ads.AdLimits.isInterstitialLimited(config)) {
                        config.listener = new TaskCallback() {
                            @Override
                            public void onComplete() {
                                openNextScreen();
                            }
                        };
                        if(getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                            interstitialAds.showWithFallback(ConnectActivity.this, config);
                            break;
                        }
                    }
                    handler.sendEmptyMessage(10);
                    break;
                case 30:
                    // finish after the "Backup" interstitial
                    stopTimer();
                    if (progressAnimator != null) progressAnimator.cancel();

                    resetTasks();
                    if (mode == 1) {
                        titleText.setText(R.string.title_connecting);
                        statusText.setText(String.format(getString(R.string.text_connecting_0), 100));
                    } else if (mode == 2) {
                        titleText.setText(R.string.title_disconnecting);
                        statusText.setText(String.format(getString(R.string.text_disconnecting_0), 100));
                    } else {
                        titleText.setText(R.string.title_testing);
                        statusText.setText(String.format(getString(R.string.text_testing_0), 100));
                    }

                    // Same flow as message 20, using the Backup interstitial.
                    AdUnitConfig backEnable = interstitialAds.cache.getLoadedAd("Backup");
                    if (backEnable != null && !ads.AdLimits.isInterstitialLimited(backEnable)) {
                        backEnable.listener = new TaskCallback() {
                            @Override
                            public void onComplete() {
                                openNextScreen();
                            }
                        };
                        if(getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                            interstitialAds.showWithFallback(ConnectActivity.this, backEnable);
                            break;
                        }
                    }
                    handler.sendEmptyMessage(10);
                    break;
                case 40:
                    // displayPercent was set by the timer task just before it posted this message.
                    if (mode == 1) {
                        titleText.setText(R.string.title_connecting);
                        statusText.setText(String.format(getString(R.string.text_connecting_0), displayPercent));
                    } else if (mode == 2) {
                        titleText.setText(R.string.title_disconnecting);
                        statusText.setText(String.format(getString(R.string.text_disconnecting_0), displayPercent));
                    } else {
                        titleText.setText(R.string.title_testing);
                        statusText.setText(String.format(getString(R.string.text_testing_0), displayPercent));
                    }
                    break;
                default:
                    return false;
            }
            return false;
        }
    });

    /**
     * Percentage shown by message 40: 96, 97, 98 and 99 as the timer reaches 8, 10, 14 and 17
     * seconds.
     */
    private int displayPercent = 0;

    @Override
    public int getLayoutId() {
        return R.layout.connect_activity_layout;
    }

    @Override
    public void initViews() {
        adView = findViewById(R.id.local_root);
        adHolder = findViewById(R.id.local_root_holder);
        titleText = findViewById(R.id.connect_title);
        statusText = findViewById(R.id.connect_text);
        rotateIcon = findViewById(R.id.connect_rotate);
        state = ConnectionState.Idle;
        // The binder's callbacks update state, which onResume reads to decide whether a start is
        // needed.
        connection = new ServiceBinder();
        connection.connect(this, this);

        // Read once here; it selects the texts and, in openNextScreen, the next screen.
        this.mode = HappyApplication.instance.connectMode;
        if (mode == 1) {
            titleText.setText(R.string.title_connecting);
            statusText.setText(String.format(getString(R.string.text_connecting_0), 0));
        } else if (mode == 2) {
            titleText.setText(R.string.title_disconnecting);
            statusText.setText(String.format(getString(R.string.text_disconnecting_0), 0));
        } else {
            titleText.setText(R.string.title_testing);
            statusText.setText(String.format(getString(R.string.text_testing_0), 0));
        }

        // Registered with this activity as owner, so the back key cannot leave the progress screen
        // while it is started.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in initViews.
        connection.disconnect(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // While the app's startPending flag is set, this method starts nothing.
        if(HappyApplication.instance.startPending) return;

        // In mode 2, the application's needsReconnect flag decides; otherwise a start is needed
        // only if the service reported Stopped. Example: mode 1 with state Idle goes straight to
        // startProgress.
        boolean requiredConnect = (mode == 2) ? HappyApplication.instance.needsReconnect : (state == ConnectionState.Stopped);

        if(requiredConnect) {
            // Set before launching so that updateState starts the progress when Connected arrives.
            pendingStart = true;
            permissionLauncher.launch(null);
        } else {
            startProgress();
            loadLocalAd();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requests updates every 500 ms while visible; onStop sets the interval back to 0.
        connection.setUpdateInterval(500);
    }

    @Override
    protected void onStop() {
        connection.setUpdateInterval(0);
        super.onStop();
        // Leaving the screen halts ticks and animations; a later onResume builds them again
        // through startProgress.
        stopTimer();
        if(rotateAnimator != null) rotateAnimator.pause();
        if(progressAnimator != null) progressAnimator.cancel();
        // Outside mode 2, the service is stopped when the application's needConnectForSpeed flag
        // is set.
        if (mode != 2 && HappyApplication.instance.needConnectForSpeed) VpnControl.stopService();
    }

    private void updateState(ConnectionState state) {
        this.state = state;
        // Idle and Connecting are only stored, and the application flag is left unchanged.
        if (ConnectionState.Idle != state &&
                ConnectionState.Connecting != state) {
            if (ConnectionState.Connected == state) {
                HappyApplication.instance.vpnConnected = true;
                // pendingStart makes the progress start once per permission launch, not on every
                // Connected report.
                if(pendingStart) {
                    startProgress();
                    loadLocalAd();
                    pendingStart = false;
                }
            } else if (ConnectionState.Stopped == state) {
                HappyApplication.instance.vpnConnected = false;
            }
        }
    }

    @Override
    public void onStateChanged(ConnectionState state, String msg) {
        updateState(state);
    }

    @Override
    public void onSpeedUpdate(ServiceEvent event) {
    }

    @Override
    public void onTrafficPersisted() {
    }

    @Override
    public void onServiceConnected(ServiceStatus status) {
        try {
            // The status integer is used as an index into ConnectionState.values(); a
            // RemoteException is treated as Stopped.
            updateState(ConnectionState.values()[status.getState()]);
        } catch (RemoteException e) {
            updateState(ConnectionState.Stopped);
        }
    }

    @Override
    public void onBinderDied() {

    }

    @Override
    public void onServiceDisconnected() {
        // A lost service counts as Stopped, so the next onResume outside mode 2 launches the
        // permission request again.
        updateState(ConnectionState.Stopped);
    }

    private void startProgress() {
        // Resetting here restarts the 20-second countdown on every start.
        elapsedMillis = 0;
        // The progress animator is created once and reused; clearing its listeners before adding
        // one keeps repeated starts from stacking them.
        if (progressAnimator == null)
            progressAnimator = ValueAnimator.ofInt(0, 95);
        progressAnimator.setDuration(5500);
        progressAnimator.removeAllUpdateListeners();
        progressAnimator.addUpdateListener(new TimerUpdateListener(this));
        progressAnimator.start();

        // A new rotation animator replaces the previous one each time; onStop only pauses it.
        rotateAnimator = ObjectAnimator.ofFloat(rotateIcon, "rotation", 0f, 360f);
        rotateAnimator.setDuration(2000);
        rotateAnimator.setInterpolator(new AccelerateInterpolator());
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.start();

        // Either preference flag turns off every interstitial path in the task below, which then
        // ends with message 10.
        boolean adsAllowed = !(PreferenceStore.getBoolean("Max_Total_Limit", false)
                || PreferenceStore.getBoolean("Connect_Fun_Limit", false));

        if(timer == null && timerTask == null) {
            timer = new Timer();
            // Runs on the Timer's own thread, first at once and then every 500 ms, so
            // elapsedMillis is 500 on the first run. It only posts messages, and the Handler does
            // the UI work.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    elapsedMillis += 500;
                    // From 6 seconds on, each tick posts message 20 while canShowNow allows it.
                    if (elapsedMillis >= 6000 && adsAllowed && interstitialAds.cache.canShowNow("Connect")) {
                        handler.sendEmptyMessage(20);
                    }
                    // Exact equality works because the count moves from 0 in steps of 500.
                    if (elapsedMillis == 8000) {
                        displayPercent = 96;
                        handler.sendEmptyMessage(40);
                    }
                    if (elapsedMillis == 10000) {
                        displayPercent = 97;
                        handler.sendEmptyMessage(40);
                    }
                    if (elapsedMillis == 14000) {
                        displayPercent = 98;
                        handler.sendEmptyMessage(40);
                    }
                    if (elapsedMillis == 17000) {
                        displayPercent = 99;
                        handler.sendEmptyMessage(40);
                    }
                    // From 20 seconds on, each tick posts a finish message until the Handler
                    // cancels the timer. Connect is preferred, then Backup when canShow permits,
                    // and otherwise message 10.
                    if (elapsedMillis >= 20000) {
                        if (adsAllowed) {
                            if (interstitialAds.cache.isAdReady("Connect")) {
                                handler.sendEmptyMessage(20);
                            } else if (interstitialAds.canShow("Connect") && interstitialAds.cache.isAdReady("Backup")) {
                                handler.sendEmptyMessage(30);
                            }else {
                                handler.sendEmptyMessage(10);
                            }
                        }else {
                            handler.sendEmptyMessage(10);
                        }
                    }
                }
            };
            timer.schedule(timerTask, 0, 500);
        }
    }

    private void stopTimer() {
        // Both references are nulled so that startProgress can build a fresh pair later.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void openNextScreen() {
        // Mode 3 opens the speed test and every other mode opens the relax screen; finish then
        // removes this screen from the back stack.
        if (mode == 3) {
            Intent intent = new Intent(this, SpeedActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, RelaxActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The native ad shown here is dropped on pause; loadLocalAd shows it again.
        nativeAds.removeAd("ConnectLocal");
    }

    private void loadLocalAd() {
        // Clears the interstitial state, shows the local native ad, and preloads ads for later
        // screens.
        interstitialAds.reset();

        NativeAdSlot localAd = AppHelpers.loadLocalConfig("ConnectLocal");
        // skipCache is false so a cached ConnectLocal ad can be shown at once. The ready listener
        // shows one that arrives later, if it has not been shown yet.
        localAd.skipCache = false;
        nativeAds.showNativeAd(this,localAd,adView,adHolder);

        nativeAds.readyListener = new AdReadyListener() {
            @Override
            public void onAdReady() {
                NativeAdSlot config = nativeAds.cache.getAd("ConnectLocal");
                if(config != null && !config.shown) {
                    nativeAds.showNativeAd(ConnectActivity.this,config,adView,adHolder);
                }
            }
        };

        AdUnitConfig interstitialAd = SignalUtils.buildInterstitialConfig("ChoseBack110");
        interstitialAds.loadIfNeeded(this,interstitialAd);

        NativeAdSlot resultAd = AppHelpers.loadLocalConfig("ResultLocal");
        // Only requested here, with skipCache set, unlike ConnectLocal.
        resultAd.skipCache = true;
        nativeAds.requestAd(this,resultAd);
    }

    private void resetTasks() {
        // Runs in each Handler branch that finishes the screen, preloading two interstitials and a
        // native ad before the next screen opens.
        AdUnitConfig backupConfig = SignalUtils.buildInterstitialConfig("Backup");
        interstitialAds.loadIfNeeded(this,backupConfig);

        AdUnitConfig connectConfig = SignalUtils.buildInterstitialConfig("ChoseIn110");
        interstitialAds.loadIfNeeded(this,connectConfig);

        NativeAdSlot resultAd = AppHelpers.loadLocalConfig("MainLocal");
        resultAd.skipCache = true;
        nativeAds.requestAd(this,resultAd);
    }

    @Override
    public void onClick(View view) {

    }
}
