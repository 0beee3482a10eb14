/*
 * Runs a timed progress screen that ends by opening ConnectActivity, possibly after an
 * interstitial. onResume either starts the scan at once or first asks for permission through
 * permissionLauncher and waits until onStateChanged reports Connected. startAnimations drives a
 * ValueAnimator and a 500 ms TimerTask on a background thread. The task only sets the shared
 * fields elapsedMillis and progress and posts codes 10, 20, 30 or 40 to handler, which does all
 * view changes and navigation. mode, copied from the application in initViews, picks the
 * initializing or analyzing texts and decides how onResume and onStop treat the service.
 */
package com.brarotec.happyness.cc.connect;

import ads.AdLimits;
import ads.AdReadyListener;
import ads.AdUnitConfig;
import ads.NativeAdSlot;
import ads.TaskCallback;

import android.animation.Animator;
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

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.Lifecycle;

import analyze.AnalyzeProgressListener;

import base.BaseActivity;

import app.util.AppHelpers;

import contract.PermissionRequestContract;

import settings.PreferenceStore;

import app.signals.SignalUtils;

import com.github.shadowsocks.database.PrivateDatabase;
import com.github.shadowsocks.database.Profile;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.brarotec.happyness.cc.R;
import com.brarotec.happyness.cc.app.HappyApplication;

import vpn.VpnControl;

import service.ServiceBinder;
import service.ServiceEvent;
import service.ServiceStatus;

import state.ConnectionState;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 分析进度Activity
 */
public class AnalyzeActivity extends BaseActivity implements ServiceBinder.ServiceCallback {

    public static final int ZERO_INDEX = 0;

    public ImageView rotateView;

    public TextView titleView;

    public TextView textView;

    public ObjectAnimator rotateAnimator;

    public ValueAnimator progressAnimator;

    public ServiceBinder vpnServiceConnector;

    public ConnectionState connectionState;

    //当前连接操作模式(3-初始化)
    public int mode = 0;

    /**
     * Set when onResume has to ask for permission. onStateChanged starts the animations and the
     * scan on the next Connected state, then clears the flag, so each request starts the scan at
     * most once.
     */
    public boolean pendingConnect = false;

    /**
     * A true result only shows the denial toast. A false result builds a profile from the stored
     * current entry, inserts it through PrivateDatabase, selects it when the lookup by id finds
     * it, and then starts the service.
     */
    public final ActivityResultLauncher<Void> permissionLauncher = registerForActivityResult(new PermissionRequestContract(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean result) {

            if(result)
            {
                Toast.makeText(AnalyzeActivity.this, getString(R.string.relax_permission_denied), Toast.LENGTH_LONG).show();
            }
            else
            {
                //权限许可Toggle当前节点
                Profile profile = new Profile();
                // Each stored string is handed to the profile only when it is non-empty, so an
                // unset preference leaves the new Profile's own value in place.
                String sType = PreferenceStore.getString("Relax_Current_Name");
                if(!TextUtils.isEmpty(sType)) {
                    profile.b=sType;
                }
                String sHost = PreferenceStore.getString( "Relax_Current_Host");
                if(!TextUtils.isEmpty(sHost)) {
                    profile.c(sHost);
                }
                String sPwd = PreferenceStore.getString( "Relax_Current_Pwd");
                if(!TextUtils.isEmpty(sPwd)) {
                    profile.f(sPwd);
                }
                String sProto = PreferenceStore.getString( "Relax_Current_Proto");
                if(!TextUtils.isEmpty(sProto)) {
                    profile.d(sProto);
                }
                // A stored 0 counts as unset and falls back to the range 7621 to 7624.
                int portStart = PreferenceStore.getInt( "Relax_Current_port_start", 0);
                if(portStart==0) portStart=7621;
                int portEnd = PreferenceStore.getInt( "Relax_Current_port_end", 0);
                if(portEnd==0) portEnd=7624;

                // nextInt excludes its bound, so the port lies in [portStart, portEnd - 1]. With
                // the defaults, 7621 + nextInt(3) gives 7621, 7622 or 7623. nextInt needs a
                // positive bound, so portEnd must be greater than portStart.
                profile.d = portStart + new Random().nextInt(portEnd - portStart);

                try {
                    // profile.a is zeroed before the insert. If the insert throws, it stays 0 for
                    // the lookup below.
                    profile.a = 0L;
                    Long nextOrder = PrivateDatabase.b_2.a().c();
                    profile.N = nextOrder != null ? nextOrder.longValue() : 0L;
                    profile.a = PrivateDatabase.b_2.a().b(profile);
                } catch (android.database.SQLException ex) {
                    ex.printStackTrace();
                }

                try {
                    long profileId = profile.a;
                    Profile selectedItem;
                    // A database that cannot be opened is rethrown as IOException, so a single
                    // catch covers it. VpnControl.selectProfile runs only when the lookup returns
                    // a non-null row.
                    try {
                        selectedItem = PrivateDatabase.b_2.a().f(profileId);
                    } catch (SQLiteCantOpenDatabaseException ex) {
                        throw new IOException(ex);
                    }
                    if (selectedItem != null) {
                        VpnControl.selectProfile(profile.a);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                // The service starts whether or not the insert and the selection succeeded.
                VpnControl.startService();
            }
        }
    });

    /**
     * Milliseconds counted by the timer task, 500 per tick. startAnimations resets it to 0, and
     * the task compares it against fixed marks.
     */
    public int elapsedMillis;

    public Timer timer;

    public TimerTask timerTask;

    public NativeAdView nativeAdView;

    public LinearLayout adHolder;

    /**
     * This Handler is built during construction on the main thread, so it binds to the main
     * looper. The timer thread posts codes here, which means every view change and navigation runs
     * on the UI thread.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Code 10 is the only code that opens ConnectActivity directly. It first stops the
            // timer and the progress animator, then shows 100 percent in the current mode's text.
            if (msg.what == 10) {

                AnalyzeActivity.this.cancelTimers();
                if(AnalyzeActivity.this.progressAnimator != null)
                    AnalyzeActivity.this.progressAnimator.cancel();
                if(AnalyzeActivity.this.mode == 3)
                    textView.setText(String.format(AnalyzeActivity.this.getString(R.string.text_initializing_0), 100));
                else
                    textView.setText(String.format(AnalyzeActivity.this.getString(R.string.text_analyzing_0), 100));

                //close analyze and open connect page
                Intent intent = new Intent(AnalyzeActivity.this, ConnectActivity.class);
                startActivity(intent);

                finish();

            } else if (msg.what == 20) {

                // Code 20 tries the loaded "Scan" interstitial and gives it a callback that
                // performs the same navigation as code 10 once the ad completes.
                AnalyzeActivity.this.cancelTimers();
                if(AnalyzeActivity.this.progressAnimator != null)
                    AnalyzeActivity.this.progressAnimator.cancel();
                if(AnalyzeActivity.this.mode == 3)
                    textView.setText(String.format(AnalyzeActivity.this.getString(R.string.text_initializing_0), 100));
                else
                    textView.setText(String.format(AnalyzeActivity.this.getString(R.string.text_analyzing_0), 100));

                AdUnitConfig config = AnalyzeActivity.this.interstitialAds.cache.getLoadedAd("Scan");
                // When the ad is shown, its onComplete opens ConnectActivity, and the return skips
                // the direct path. A missing config, a blocked ad or a non-resumed activity falls
                // through to code 10.
                if(config != null) {
                    boolean looked = AdLimits.isInterstitialLimited(config);
                    if(!looked) {
                        TaskCallback eventCallback = new TaskCallback() {
                            @Override
                            public void onComplete() {
                                //close the analyze activity and open connect page
                                Intent intent = new Intent(AnalyzeActivity.this, ConnectActivity.class);
                                AnalyzeActivity.this.startActivity(intent);

                                AnalyzeActivity.this.finish();
                            }
                        };
                        config.listener = eventCallback;
                        if(AnalyzeActivity.this.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                            AnalyzeActivity.this.interstitialAds.showWithFallback(AnalyzeActivity.this, config);
                            return false;
                        }
                    }
                }

                AnalyzeActivity.this.handler.sendEmptyMessage(10);

            } else if (msg.what == 30) {

                // Code 30 takes the same path as code 20 with the "Backup" unit, and it also falls
                // back to code 10.
                AnalyzeActivity.this.cancelTimers();
                if(AnalyzeActivity.this.progressAnimator != null)
                    AnalyzeActivity.this.progressAnimator.cancel();
                if(AnalyzeActivity.this.mode == 3)
                    textView.setText(String.format(AnalyzeActivity.this.getString(R.string.text_initializing_0), 100));
                else
                    textView.setText(String.format(AnalyzeActivity.this.getString(R.string.text_analyzing_0), 100));

                AdUnitConfig config = AnalyzeActivity.this.interstitialAds.cache.getLoadedAd("Backup");
                if(config != null) {
                    boolean looked = AdLimits.isInterstitialLimited(config);
                    if(!looked) {
                        TaskCallback eventCallback = new TaskCallback() {
                            @Override
                            public void onComplete() {
                                //close the analyze activity and open connect page
                                Intent intent = new Intent(AnalyzeActivity.this, ConnectActivity.class);
                                AnalyzeActivity.this.startActivity(intent);

                                AnalyzeActivity.this.finish();
                            }
                        };
                        config.listener = eventCallback;
                        if(AnalyzeActivity.this.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                            AnalyzeActivity.this.interstitialAds.showWithFallback(AnalyzeActivity.this, config);
                            return false;
                        }
                    }
                }

                AnalyzeActivity.this.handler.sendEmptyMessage(10);

            } else if (msg.what == 40) {
                // Code 40 only redraws the percentage, using the progress value that the timer
                // task set just before posting.
                if(AnalyzeActivity.this.mode == 3)
                    textView.setText(String.format(AnalyzeActivity.this.getString(R.string.text_initializing_0), progress));
                else
                    textView.setText(String.format(AnalyzeActivity.this.getString(R.string.text_analyzing_0), progress));
            }
            return false;
        }
    });

    //当前进度
    public int progress;

    @Override
    public final void onStart() {
        super.onStart();

        // Service updates run every 500 ms while the screen is visible. onStop sets the interval
        // back to 0.
        this.vpnServiceConnector.setUpdateInterval(500L);
    }

    @Override
    public final void onServiceConnected(ServiceStatus status) {
        try {
            // The reported state integer is used as an ordinal into ConnectionState.values(). A
            // RemoteException while reading it counts as Stopped.
            onStateChanged((ConnectionState.values()[status.getState()]));
        }
        catch (RemoteException re) {
            onStateChanged((ConnectionState.Stopped));
        }
    }

    @Override
    public final void onSpeedUpdate(ServiceEvent event) {

    }

    @Override
    public final void onStateChanged(ConnectionState state, String msg) {
        onStateChanged((state));
    }

    @Override
    public final void onBinderDied() {

    }

    @Override
    public final void onTrafficPersisted() {

    }

    @Override
    public final void onServiceDisconnected() {
        onStateChanged(ConnectionState.Stopped);
    }

    /**
     * Stores the state for onResume and keeps the application's vpnConnected flag in step: true on
     * Connected, false on Stopped. Idle, Connecting and Stopping only update the field.
     */
    public final void onStateChanged(ConnectionState eState) {

        this.connectionState = eState;
        if(ConnectionState.Idle == eState || ConnectionState.Connecting == eState) {

        } else if(ConnectionState.Connected == eState) {

            HappyApplication.instance.vpnConnected = true;

            if (this.pendingConnect) {
                startAnimations();
                startScan();
                this.pendingConnect = false;
            }
        } else if(ConnectionState.Stopping == eState) {

        } else if(ConnectionState.Stopped == eState) {

            HappyApplication.instance.vpnConnected = false;
        } 
    }

    @Override
    public final void initViews() {

        this.nativeAdView = findViewById(R.id.local_root);
        this.adHolder = findViewById(R.id.local_root_holder);
        this.titleView = findViewById(R.id.analyze_title);
        this.textView = findViewById(R.id.analyze_text);
        this.rotateView = findViewById(R.id.analyze_rotate);

        // The state starts as Idle until the binder reports one. If onResume runs before any state
        // arrives, Idle does not equal Stopped, so outside mode 2 the scan starts directly.
        this.connectionState = ConnectionState.Idle;
        this.vpnServiceConnector = new ServiceBinder();
        vpnServiceConnector.connect(this, this);

        this.mode = HappyApplication.instance.connectMode;
        if(this.mode == 3) {
            this.titleView.setText(R.string.title_initializing);
            this.textView.setText(String.format(this.getString(R.string.text_initializing_0), 0));
        } else {
            this.titleView.setText(R.string.title_analyzing);
            this.textView.setText(String.format(this.getString(R.string.text_analyzing_0), 0));
        }

        // An enabled callback with an empty body consumes every system back press, so back does
        // nothing on this screen.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        };
        this.getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    public final void startAnimations() {

        this.elapsedMillis = 0;

        // The progress animator is reused across calls. Its update listeners are cleared before a
        // new one is added, so repeated starts don't stack listeners.
        if(this.progressAnimator == null) {
            // The animator climbs from 0 to 95 over 5.5 s. The timer task supplies 96 to 99, and
            // the end codes show 100.
            this.progressAnimator = ValueAnimator.ofInt(0, 95);
        }
        this.progressAnimator.setDuration(5500);
        this.progressAnimator.removeAllUpdateListeners();
        this.progressAnimator.addUpdateListener(new AnalyzeProgressListener(this));
        this.progressAnimator.start();

        // Each call creates a new rotation animator: one accelerating 2 s turn, restarted without
        // end until onStop pauses it.
        this.rotateAnimator = ObjectAnimator.ofFloat(this.rotateView, "rotation", 0f, 360f);
        this.rotateAnimator.setDuration(2000);
        this.rotateAnimator.setInterpolator(new AccelerateInterpolator());
        this.rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        this.rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.rotateAnimator.start();

        boolean adsAllowed;
        // adsAllowed is true only when neither preference flag is set. It gates every interstitial
        // path in the task below.
        if(PreferenceStore.getBoolean("Max_Total_Limit", false) || PreferenceStore.getBoolean("Scan_Fun_Limit", false)) {
            adsAllowed = false;
        } else {
            adsAllowed = true;
        }

        // The timer and task are recreated only after cancelTimers has nulled them. A cancelled
        // Timer cannot schedule again, and this check keeps one task from being scheduled twice.
        if(this.timer == null) {
            this.timer = new Timer();
        }
        if(this.timerTask == null) {
            this.timerTask = new TimerTask() {
                public void run() {

                    // The task runs every 500 ms starting at time 0, so the first run sees 500.
                    // From 6000 (the 12th tick) on, each tick posts 20 once a "Scan" ad can show
                    // now. The marks 8000, 10000, 14000 and 17000 are multiples of 500, so each is
                    // hit exactly once.
                    AnalyzeActivity.this.elapsedMillis += 500;
                    if(AnalyzeActivity.this.elapsedMillis >= 6000) {
                        if (adsAllowed && AnalyzeActivity.this.interstitialAds.cache.canShowNow("Scan")) {
                            AnalyzeActivity.this.handler.sendEmptyMessage(20);
                        }
                    }

                    if(AnalyzeActivity.this.elapsedMillis == 8000) {
                        AnalyzeActivity.this.progress = 96;
                        AnalyzeActivity.this.handler.sendEmptyMessage(40);
                    }

                    if(AnalyzeActivity.this.elapsedMillis == 10000) {
                        AnalyzeActivity.this.progress = 97;
                        AnalyzeActivity.this.handler.sendEmptyMessage(40);
                    }

                    if(AnalyzeActivity.this.elapsedMillis == 14000) {
                        AnalyzeActivity.this.progress = 98;
                        AnalyzeActivity.this.handler.sendEmptyMessage(40);
                    }

                    if(AnalyzeActivity.this.elapsedMillis == 17000) {
                        AnalyzeActivity.this.progress = 99;
                        AnalyzeActivity.this.handler.sendEmptyMessage(40);
                    }

                    // At 20000 (the 40th tick) the screen must end. A cached "Scan" ad posts 20.
                    // Otherwise, if "Scan" can still show and "Backup" is ready, the task posts
                    // 30. Every other case, including adsAllowed being false, posts 10.
                    if(AnalyzeActivity.this.elapsedMillis >= 20000) {
                        if (adsAllowed) {
                            if (AnalyzeActivity.this.interstitialAds.cache.containsAd("Scan")) {
                                AnalyzeActivity.this.handler.sendEmptyMessage(20);
                                return;
                            } else if (AnalyzeActivity.this.interstitialAds.canShow("Scan")) {

                                if (AnalyzeActivity.this.interstitialAds.cache.canShowNow("Backup")) {
                                    AnalyzeActivity.this.handler.sendEmptyMessage(30);
                                    return;
                                }
                            }
                        }
                        AnalyzeActivity.this.handler.sendEmptyMessage(10);

                    }
                }
            };
            this.timer.schedule(this.timerTask, 0, 500);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.analyze_activity_layout;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public final void onResume() {
        super.onResume();

        // While the app's startPending flag is set, nothing starts here.
        if(!HappyApplication.instance.startPending) {

            // In mode 2 the decision follows the application's needsReconnect flag. In other modes
            // it follows whether the last known state is Stopped. A true result puts off the scan
            // until permission is handled and the service reports Connected.
            boolean targetDisconnect = (this.mode == 2);
            if (targetDisconnect ? HappyApplication.instance.needsReconnect : (this.connectionState == ConnectionState.Stopped)) {
                this.pendingConnect = true;
                this.permissionLauncher.launch(null);
            } else {
                startAnimations();

                startScan();
            }
        }
    }

    public final void startScan() {

        // The reset runs before the loads below, so each scan starts from freshly reset
        // interstitial state.
        this.interstitialAds.reset();

        NativeAdSlot adSlot = AppHelpers.loadLocalConfig("ScanLocal");
        adSlot.skipCache = false;
        this.nativeAds.showNativeAd(this, adSlot, this.nativeAdView, this.adHolder);
        // If a cached "ScanLocal" ad becomes ready later and has not been shown, it is shown into
        // the same views. A null slot or one already shown is skipped.
        this.nativeAds.readyListener = new AdReadyListener() {
            @Override
            public void onAdReady() {

                NativeAdSlot adSlot =  AnalyzeActivity.this.nativeAds.cache.getAd("ScanLocal");
                if(adSlot == null || adSlot.shown)
                    return;
                AnalyzeActivity.this.nativeAds.showNativeAd(AnalyzeActivity.this, adSlot, AnalyzeActivity.this.nativeAdView, AnalyzeActivity.this.adHolder);
            }
        };

        // The "Connect" interstitial and the "ConnectLocal" native ad are requested while the scan
        // runs. "ConnectLocal" asks with skipCache true, unlike the slot shown above.
        AdUnitConfig adUnitConfig = SignalUtils.buildInterstitialConfig("Connect");
        interstitialAds.loadIfNeeded(AnalyzeActivity.this, adUnitConfig);

        NativeAdSlot connectSlot = AppHelpers.loadLocalConfig("ConnectLocal");
        connectSlot.skipCache = true;
        this.nativeAds.requestAd(this, connectSlot);
    }

    /**
     * Cancels and nulls both the task and the timer, so the next startAnimations builds fresh
     * ones. A second call finds both null and does nothing.
     */
    public final void cancelTimers() {

        if(this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }

        if(this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Unbinds the connector that initViews connected.
        this.vpnServiceConnector.disconnect(this);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Drops the "ScanLocal" native ad when the screen leaves the foreground. startScan shows
        // it again after a later resume.
        this.nativeAds.removeAd("ScanLocal");
    }

    @Override
    public final void onStop() {
        // The interval goes back to 0 before super.onStop, undoing the 500 set in onStart.
        this.vpnServiceConnector.setUpdateInterval(0L);

        super.onStop();

        // With the timer and animators stopped, a backgrounded screen posts no more codes. The
        // next onResume restarts them through startAnimations.
        this.cancelTimers();

        Animator animator = this.rotateAnimator;
        if (animator != null) {
            animator.pause();
        }

        ValueAnimator progressAnimator = this.progressAnimator;
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }

        // Mode 2 never stops the service here. Other modes stop it only when needConnectForSpeed is set.
        if(this.mode != 2) {
            if (HappyApplication.instance.needConnectForSpeed)
                VpnControl.stopService();
        }
    }
}
