/*
 * Runs the home screen of a VPN client. It binds to the VPN service through ServiceBinder and
 * mirrors each reported ConnectionState into the top button, state text and server chooser through
 * applyState. A tap goes through requestConnect: when not connected, it launches connectLauncher,
 * which builds a Profile from PreferenceStore, stores it and calls VpnControl; when already
 * connected outside analyze mode, it starts the rotation animation directly. When the service
 * later reports Connected while connectRequested is set, applyState starts either the animation or
 * the analyze flow. ConnectTimerTask posts message 20 after its eighth tick, and the handler shows
 * the "Connect" interstitial when one is loaded before opening RelaxActivity.
 */
package com.brarotec.happyness.cc.home;

import ads.AdLimits;
import ads.AdUnitConfig;
import ads.NativeAdSlot;
import ads.TaskCallback;
import ads.report.AdReporter;
import report.ReportCallback;
import app.signals.SignalUtils;
import app.util.AppHelpers;
import prefs.FeatureFlags;
import settings.PreferenceStore;
import base.BaseActivity;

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
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import contract.PermissionRequestContract;

import com.github.shadowsocks.database.PrivateDatabase;
import com.github.shadowsocks.database.Profile;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.JsonObject;
import com.brarotec.happyness.cc.R;
import com.brarotec.happyness.cc.app.HappyApplication;
import com.brarotec.happyness.cc.chose.ChoseActivity;
import com.brarotec.happyness.cc.connect.AnalyzeActivity;
import com.brarotec.happyness.cc.relax.RelaxActivity;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import service.ServiceBinder;
import state.ConnectionState;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import vpn.VpnControl;

public class HomeActivity extends BaseActivity implements ServiceBinder.ServiceCallback {


    /**
     * Made visible in initViews only when analyze mode is on; tapping it starts the speed-check
     * path in onClick.
     */
    public ConstraintLayout speedItem;

    public RelativeLayout leadLayout;
    public ImageView leadFinger;
    public RelativeLayout topButton;
    public ImageView rotateIcon;
    public ImageView topBg;
    public ImageView topIcon;
    public TextView stateText;
    public LinearLayout choseItem;
    public TextView choseName;
    public ImageView choseFlag;
    /**
     * True until MainLocalListener sees the MainLocal native ad become ready; while it stays true,
     * onPause removes that ad. Every connectLauncher result sets it back to true.
     */
    public boolean mainLocalPending = true;
    public NativeAdView nativeAdView;
    public LinearLayout localRootHolder;
    /**
     * Created and bound in initViews, rebound in onBinderDied and unbound in onDestroy. Its update
     * interval is 500 ms between onStart and onStop and 0 otherwise.
     */
    public ServiceBinder vpnManager;
    /**
     * Set back to null whenever it is cancelled, because a cancelled Timer cannot schedule again;
     * startConnectAnimation creates a new one only when this is null.
     */
    public Timer timer;
    /**
     * Nulled after cancel for the same reason as timer, since a cancelled TimerTask cannot be
     * rescheduled.
     */
    public ConnectTimerTask timerTask;
    public ObjectAnimator rotateAnimator;

    /**
     * Last state passed to applyState. requestConnect, onClick, onPause and connectLauncher read
     * it to choose between the connect and disconnect paths.
     */
    public ConnectionState connectState = ConnectionState.Idle;
    /**
     * Set only by requestConnect outside analyze mode. Connected means the tap asked to disconnect
     * and Stopped means it asked to connect; the message-20 handler reads it to pick which
     * RelaxActivity screen to open.
     */
    public ConnectionState pendingState = ConnectionState.Stopped;
    /**
     * Reset to 0 by startConnectAnimation and raised by 1000 on each ConnectTimerTask run.
     */
    public long elapsedMillis;

    /**
     * Marks that the user asked for a connection, so the next Connected state runs the animation
     * or analyze flow instead of only redrawing.
     */
    public boolean connectRequested = false;


    /**
     * Runs when ChoseActivity returns; any result code other than RESULT_OK leaves the screen
     * unchanged. It redraws the chooser row from the stored server, fills a local Profile with the
     * same fields and port rule as connectLauncher, then calls requestConnect.
     */
    public final ActivityResultLauncher<Intent> choseLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() != RESULT_OK) {
            return;
        }
        Profile profile = new Profile();
        String currName = PreferenceStore.getString("Relax_Current_Name");
        if (!TextUtils.isEmpty(currName)) {
            profile.b = currName;
            choseName.setText(currName);
        }
        // Type 1 shows the US flag and type 2 the Canada flag; any other stored value keeps the
        // current flag. A missing value counts as 1.
        int type = PreferenceStore.getInt("Relax_Current_Type", 1);
        if (1 == type) {
            choseFlag.setImageResource(R.mipmap.chose_flag_us);
        } else if (2 == type) {
            choseFlag.setImageResource(R.mipmap.chose_flag_ca);
        }
        currName = PreferenceStore.getString("Relax_Current_Host");
        if (!TextUtils.isEmpty(currName)) {
            profile.c(currName);
        }
        currName = PreferenceStore.getString("Relax_Current_Pwd");
        if (!TextUtils.isEmpty(currName)) {
            profile.f(currName);
        }
        currName = PreferenceStore.getString("Relax_Current_Proto");
        if (!TextUtils.isEmpty(currName)) {
            profile.d(currName);
        }
        // A stored value of 0 counts as unset, so both bounds fall back to 7621 and 7624.
        int start = PreferenceStore.getInt("Relax_Current_port_start", 0);
        if (start == 0) {
            start = 7621;
        }
        int end = PreferenceStore.getInt("Relax_Current_port_end", 0);
        if (end == 0) {
            end = 7624;
        }
        Random random = new Random();
        // nextInt(end - start) yields 0 to end - start - 1, so with the defaults the port is 7621,
        // 7622 or 7623 and never end itself. end must be greater than start, because
        // Random.nextInt rejects a bound of zero or less.
        profile.d = random.nextInt(end - start) + start;
        requestConnect();
    });

    /**
     * Shows the disconnected result screen (Relax_Type 2) and makes the same stopService() call that
     * connectLauncher makes when already connected. It also re-enables the two buttons that
     * requestConnect disabled.
     */
    public static void openRelaxDisconnected(HomeActivity context) {
        VpnControl.stopService();
        context.topBg.setImageResource(R.mipmap.home_top_bg);
        context.topIcon.setImageResource(R.mipmap.home_top_disconnect_icon);
        context.topButton.setClickable(true);
        context.choseItem.setClickable(true);
        context.stateText.setText(R.string.relax_dissconnected);
        // rotateAnimator stays null until startConnectAnimation first runs; pausing it stops the
        // spin, and the rotate icon is then swapped back to the still image.
        if (context.rotateAnimator != null) {
            context.rotateAnimator.pause();
        }
        context.rotateIcon.setImageResource(R.mipmap.home_top_rotate_normal);
        Intent intent = new Intent(context, RelaxActivity.class);
        intent.putExtra("Relax_Type", 2);
        context.startActivity(intent);
    }

    /**
     * Does the same screen reset as openRelaxDisconnected but with the connected images and
     * Relax_Type 1, and it makes no VpnControl call.
     */
    public static void openRelaxConnected(HomeActivity context) {
        context.topBg.setImageResource(R.mipmap.home_top_bg_con);
        context.topIcon.setImageResource(R.mipmap.home_top_connect_icon);
        context.topButton.setClickable(true);
        context.choseItem.setClickable(true);
        context.stateText.setText(R.string.relax_connected);
        if (context.rotateAnimator != null) {
            context.rotateAnimator.pause();
        }
        context.rotateIcon.setImageResource(R.mipmap.home_top_rotate_normal);
        Intent intent = new Intent(context, RelaxActivity.class);
        intent.putExtra("Relax_Type", 1);
        context.startActivity(intent);
    }

    /**
     * Built on the main thread, so ConnectTimerTask, which runs on the Timer thread, can hand the
     * end of the countdown to a thread that is allowed to touch views.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 20 is sent only by ConnectTimerTask. Any other message is left for the
            // Handler's default handling.
            if (msg.what != 20) {
                return false;
            }
            // The timer keeps firing every second after reaching 8000 ms, so both are cancelled
            // here to stop further messages.
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // A null result means no "Connect" interstitial is loaded, and the result screen opens
            // straight away.
            AdUnitConfig config = interstitialAds.cache.getLoadedAd("Connect");
            if (null != config) {
                // Runs after the ad finishes and picks the screen from pendingState, so the
                // disconnect path also reaches the stopService() call in openRelaxDisconnected.
                config.listener = new TaskCallback() {
                    @Override
                    public void onComplete() {
                        if (pendingState == ConnectionState.Connected) {
                            openRelaxDisconnected(HomeActivity.this);
                        } else {
                            openRelaxConnected(HomeActivity.this);
                        }
                    }
                };
                // The ad is shown only while the activity is resumed. Otherwise a disconnect
                // request goes straight to the disconnected screen, and a connect request falls
                // through to openRelaxConnected below.
                if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    interstitialAds.showWithFallback(HomeActivity.this, config);
                    return false;
                } else if (pendingState == ConnectionState.Connected) {
                    openRelaxDisconnected(HomeActivity.this);
                    return false;
                }
            } else if (pendingState == ConnectionState.Connected) {
                openRelaxDisconnected(HomeActivity.this);
                return false;
            }
            openRelaxConnected(HomeActivity.this);
            return false;
        }
    });

    /**
     * A true result is treated as a denial: both buttons are re-enabled, a toast is shown and no
     * service call is made. Otherwise the Profile is filled as in choseLauncher, without touching
     * the chooser row.
     */
    public final ActivityResultLauncher<Void> connectLauncher = registerForActivityResult(new PermissionRequestContract(), result -> {
        mainLocalPending = true;
        if (result) {
            topButton.setClickable(true);
            choseItem.setClickable(true);
            Toast.makeText(HomeActivity.this, getString(R.string.relax_permission_denied), Toast.LENGTH_LONG).show();
            return;
        }
        Profile profile = new Profile();
        String currName = PreferenceStore.getString("Relax_Current_Name");
        if (!TextUtils.isEmpty(currName)) {
            profile.b = currName;
        }
        currName = PreferenceStore.getString("Relax_Current_Host");
        if (!TextUtils.isEmpty(currName)) {
            profile.c(currName);
        }
        currName = PreferenceStore.getString("Relax_Current_Pwd");
        if (!TextUtils.isEmpty(currName)) {
            profile.f(currName);
        }
        currName = PreferenceStore.getString("Relax_Current_Proto");
        if (!TextUtils.isEmpty(currName)) {
            profile.d(currName);
        }
        int start = PreferenceStore.getInt("Relax_Current_port_start", 0);
        if (start == 0) {
            start = 7621;
        }
        int end = PreferenceStore.getInt("Relax_Current_port_end", 0);
        if (end == 0) {
            end = 7624;
        }
        Random random = new Random();
        profile.d = random.nextInt(end - start) + start;
        // Save the profile, then switch to it once it can be read back
        try {
            if (false) {
                throw (SQLException) null;
            }
            // profile.a starts at 0 and is then replaced by the value that b(profile) returns; the
            // lookup below reads that same value.
            profile.a = 0L;
            Long order = PrivateDatabase.b_2.a().c();
            // A null from c() is stored as 0.
            profile.N = order != null ? order.longValue() : 0L;
            profile.a = PrivateDatabase.b_2.a().b(profile);
        } catch (android.database.SQLException ex) {
            ex.printStackTrace();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        try {
            long id = profile.a;
            Profile cloud;
            try {
                if (false) {
                    throw (SQLException) null;
                }
                cloud = PrivateDatabase.b_2.a().f(id);
            } catch (SQLiteCantOpenDatabaseException ex) {
                throw new IOException(ex);
            } catch (SQLException ex) {
                logging.Logger.INSTANCE.log(ex);
                cloud = null;
            }
            // The profile is selected only when the lookup returns a non-null result.
            if (null != cloud) {
                VpnControl.selectProfile(profile.a);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Whichever path the database step took, one call is made: stopService() when already
        // connected, startService() otherwise.
        if (connectState == ConnectionState.Connected) {
            VpnControl.stopService();
        } else {
            VpnControl.startService();
        }
    }
    );

    /** A screen brings the one Home back: it drops a spent request and shows the current state. */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        connectRequested = false;
        applyState(connectState);
    }

    @Override
    public final void onServiceDisconnected() {
        // A lost binding is drawn as idle, with the same disconnected images as Stopped.
        applyState(ConnectionState.Idle);
    }

    @Override
    public final void onBinderDied() {
        // Unbinds first and then binds again, so the dead binding is dropped before a new one is
        // made.
        vpnManager.disconnect(this);
        vpnManager.connect(this, this);
    }

    /**
     * Speed updates from the service are ignored; this screen does not show them.
     */
    @Override
    public final void onSpeedUpdate(service.ServiceEvent event) {

    }

    /**
     * Traffic persistence events are ignored here.
     */
    @Override
    public final void onTrafficPersisted() {

    }

    @Override
    public final void onStart() {
        super.onStart();
        // Status updates come every 500 ms while the screen is visible.
        vpnManager.setUpdateInterval(500L);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the binding made in initViews.
        vpnManager.disconnect(this);
    }

    @Override
    public final void onStop() {
        // Called before super.onStop(), the reverse of onStart, which calls setUpdateInterval(500L) after super.
        vpnManager.setUpdateInterval(0L);
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Daily ad counters are reset before the MainLocal native ad is requested, and the
        // listener that tracks its readiness is attached afterwards.
        AdLimits.resetDailyCounters();
        NativeAdSlot slot = AppHelpers.loadLocalConfig("MainLocal");
        slot.skipCache = false;
        nativeAds.showNativeAd(this, slot, nativeAdView, localRootHolder);
        nativeAds.readyListener = new MainLocalListener();
        // ChoseIn110 is the interstitial that the chooser, settings and analyze paths check with
        // canShow.
        AdUnitConfig config = SignalUtils.buildInterstitialConfig("ChoseIn110");
        interstitialAds.loadIfNeeded(this, config);
        // The Backup interstitial is preloaded in the same way on every resume.
        config = SignalUtils.buildInterstitialConfig("Backup");
        interstitialAds.loadIfNeeded(this, config);
    }

    @Override
    public final int getLayoutId() {
        // initViews looks up its views by id in this layout.
        return R.layout.home_activity_layout;
    }

    /**
     * Caches the views and makes this activity the click listener for the top button, chooser,
     * speed item and lead overlay controls. It then binds to the service, restores the chooser
     * row, shows the lead overlay if needed and sends one report.
     */
    @Override
    public final void initViews() {
        nativeAdView = findViewById(R.id.local_root);
        localRootHolder = findViewById(R.id.local_root_holder);
        rotateIcon = findViewById(R.id.home_top_rotate);
        topButton = findViewById(R.id.home_top_btn);
        topButton.setOnClickListener(this);
        topIcon = findViewById(R.id.home_top_icon);
        stateText = findViewById(R.id.home_state_text);
        topBg = findViewById(R.id.home_top_bg);
        choseItem = findViewById(R.id.home_chose_item);
        choseItem.setOnClickListener(this);
        choseName = findViewById(R.id.home_chose_name);
        choseFlag = findViewById(R.id.home_chose_flag);
        speedItem = findViewById(R.id.home_speed_item);
        speedItem.setOnClickListener(this);

        leadLayout = findViewById(R.id.home_lead_layout);
        leadLayout.setOnClickListener(this);
        findViewById(R.id.home_lead_button).setOnClickListener(this);
        leadFinger = findViewById(R.id.home_lead_finger);
        findViewById(R.id.home_lead_close).setOnClickListener(this);
        findViewById(R.id.home_setting_img).setOnClickListener(this);

        // Starts from Idle until the new binding reports the real state through
        // onServiceConnected.
        connectState = ConnectionState.Idle;
        vpnManager = new ServiceBinder();
        vpnManager.connect(this, this);

        String name = PreferenceStore.getString("Relax_Current_Name");
        if (!TextUtils.isEmpty(name)) {
            choseName.setText(name);
        }
        int type = PreferenceStore.getInt("Relax_Current_Type");
        if (1 == type) {
            choseFlag.setImageResource(R.mipmap.chose_flag_us);
        } else if (2 == type) {
            choseFlag.setImageResource(R.mipmap.chose_flag_ca);
        }

        // The overlay shows until its button or close control stores false. The finger grows from
        // 1.0 to 1.2 around its centre over 1000 ms, shrinks back and repeats forever.
        if (PreferenceStore.getBoolean("Need_Show_Lead", true)) {
            leadLayout.setVisibility(View.VISIBLE);
            ScaleAnimation animation = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(1000);
            leadFinger.startAnimation(animation);
        } else {
            leadLayout.setVisibility(View.GONE);
        }
        if (FeatureFlags.isAnalyzeMode()) {
            speedItem.setVisibility(View.VISIBLE);
        }
        AdReporter reporter = AdReporter.getInstance();
        if (FeatureFlags.isReportEnabled()) {
            // The body is the base report parameters plus an empty object under one extra key,
            // posted with AdReporter's headers; ReportCallback receives the same body.
            JsonObject body = AdReporter.baseParams();
            body.add("bastard", new JsonObject());
            String json = body.toString();
            RequestBody requestBody = RequestBody.create(json, MediaType.get("application/json"));
            HashMap headers = AdReporter.headers();
            reporter.api.post("/yip/passion/nouveau", requestBody, headers).enqueue(new ReportCallback(body));
        }
    }

    @Override
    public final void onServiceConnected(service.ServiceStatus state) {
        try {
            // The service state is mapped by ordinal, so its numbering must match ConnectionState's
            // declaration order. An out-of-range value throws and is not caught here.
            applyState(ConnectionState.values()[state.getState()]);
        } catch (RemoteException e) {
            // A RemoteException while reading the state is drawn as idle.
            applyState(ConnectionState.Idle);
        }
    }

    @Override
    public final void onStateChanged(ConnectionState state, String msg) {
        // A non-null message from the service is shown as a long toast after the state is drawn.
        applyState(state);
        if (null != msg)
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }


    /**
     * Only Idle, Connected and Stopped are handled; any other state leaves connectState and the
     * views unchanged. For example, a tap sets connectRequested, so a later Connected starts the
     * animation, while a Connected reported on rebinding with connectRequested false only redraws
     * the connected images.
     */
    public final void applyState(ConnectionState state) {
        if (ConnectionState.Idle == state) {
            connectState = state;
            HappyApplication.instance.vpnConnected = false;
            topBg.setImageResource(R.mipmap.home_top_bg);
            topIcon.setImageResource(R.mipmap.home_top_disconnect_icon);
            rotateIcon.setImageResource(R.mipmap.home_top_rotate_normal);
            stateText.setText(R.string.relax_dissconnected);
        } else if (ConnectionState.Connected == state) {
            connectState = state;
            HappyApplication.instance.vpnConnected = true;
            if (connectRequested) {
                if (FeatureFlags.isAnalyzeMode()) {
                    openAnalyze();
                } else {
                    startConnectAnimation();
                }
            } else {
                topBg.setImageResource(R.mipmap.home_top_bg_con);
                topIcon.setImageResource(R.mipmap.home_top_connect_icon);
                rotateIcon.setImageResource(R.mipmap.home_top_rotate_normal);
                stateText.setText(R.string.relax_connected);
            }
            // Connected and Stopped both fetch IP info into HappyApplication.ipInfo, through two
            // callbacks that behave the same way; Idle does not.
            AdReporter.getInstance().fetchIp(new ServerInfoCallback());
        } else if (ConnectionState.Stopped == state) {
            connectState = state;
            HappyApplication.instance.vpnConnected = false;
            topBg.setImageResource(R.mipmap.home_top_bg);
            topIcon.setImageResource(R.mipmap.home_top_disconnect_icon);
            rotateIcon.setImageResource(R.mipmap.home_top_rotate_normal);
            stateText.setText(R.string.relax_dissconnected);
            AdReporter.getInstance().fetchIp(new DisconnectServerInfoCallback());
        }
    }

    public final void openAnalyze() {
        // Analyze carries the request from here, so a later Connected state only redraws.
        connectRequested = false;
        // Interstitials are reset, and the Scan and Start interstitials and the ScanLocal native
        // ad are preloaded, before this flow leaves for AnalyzeActivity.
        interstitialAds.reset();

        AdUnitConfig config = SignalUtils.buildInterstitialConfig("Scan");
        interstitialAds.loadIfNeeded(this, config);

        NativeAdSlot slot = AppHelpers.loadLocalConfig("ScanLocal");
        slot.skipCache = true;
        nativeAds.requestAd(this, slot);

        config = SignalUtils.buildInterstitialConfig("Start");
        interstitialAds.loadIfNeeded(this, config);
        if (interstitialAds.canShow("ChoseIn110")) {
            TaskCallback callback = new TaskCallback() {
                @Override
                public void onComplete() {
                    Intent intent = new Intent(HomeActivity.this, AnalyzeActivity.class);
                    startActivity(intent);
                }
            };
            // When ChoseIn110 can show but the activity is not resumed, neither the ad nor
            // AnalyzeActivity is opened.
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                interstitialAds.show(this, "ChoseIn110", callback);
            }
        } else {
            Intent intent = new Intent(HomeActivity.this, AnalyzeActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removes MainLocal only while its ready signal has not arrived.
        if (mainLocalPending) {
            nativeAds.removeAd("MainLocal");
        }
        // In analyze mode the countdown and animation are left running.
        if (FeatureFlags.isAnalyzeMode()) {
            return;
        }
        // Stops any running countdown, so a connect or disconnect interrupted by leaving the
        // screen never reaches the message-20 screen.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (rotateAnimator != null) {
            rotateAnimator.pause();
        }
        rotateIcon.setImageResource(R.mipmap.home_top_rotate_normal);
        topButton.setClickable(true);
        choseItem.setClickable(true);
        // Puts the text back to match connectState, replacing the connecting or disconnecting text
        // that requestConnect set.
        if (connectState == ConnectionState.Connected) {
            stateText.setText(R.string.relax_connected);
        } else {
            stateText.setText(R.string.relax_dissconnect);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of each view registered in initViews.
        int id = v.getId();
        if (R.id.home_top_btn == id) {
            requestConnect();
            return;
        }
        if (R.id.home_chose_item == id) {
            // The chooser path resets interstitials and preloads ChoseBack110 and ChoseLocal. It
            // then shows ChoseIn110, when it can, before opening ChoseActivity through
            // choseLauncher so the selection comes back there.
            interstitialAds.reset();

            AdUnitConfig config = SignalUtils.buildInterstitialConfig("ChoseBack110");
            interstitialAds.loadIfNeeded(this, config);

            NativeAdSlot slot = AppHelpers.loadLocalConfig("ChoseLocal");
            slot.skipCache = true;
            nativeAds.requestAd(this, slot);

            if (interstitialAds.canShow("ChoseIn110")) {
                TaskCallback callback = new TaskCallback() {
                    @Override
                    public void onComplete() {
                        choseLauncher.launch(new Intent(HomeActivity.this, ChoseActivity.class));
                    }
                };
                if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    interstitialAds.show(this, "ChoseIn110", callback);
                }
            } else {
                Intent intent = new Intent(HomeActivity.this, ChoseActivity.class);
                choseLauncher.launch(intent);
            }
            return;
        }
        if (R.id.home_speed_item == id) {
            connectRequested = true;
            // Mode 3 marks the speed path, and needConnectForSpeed is true only when the VPN was
            // not already connected.
            HappyApplication.instance.connectMode = 3;
            HappyApplication.instance.needConnectForSpeed = !HappyApplication.instance.vpnConnected;
            if (connectState == ConnectionState.Connected) {
                openAnalyze();
                return;
            }
            connectLauncher.launch(null);
            return;
        }
        // Taps on the overlay background are consumed with no action.
        if (R.id.home_lead_layout == id) {
            return;
        }
        // The lead button hides the overlay for good and starts a connection at once.
        if (R.id.home_lead_button == id) {
            leadLayout.setVisibility(View.GONE);
            PreferenceStore.putBoolean("Need_Show_Lead", false);
            requestConnect();
            return;
        }
        if (R.id.home_lead_close == id) {
            leadLayout.setVisibility(View.GONE);
            PreferenceStore.putBoolean("Need_Show_Lead", false);
            return;
        }
        if (R.id.home_setting_img == id) {
            // Settings opens after the ChoseIn110 ad when it can show; when the activity is not
            // resumed, nothing opens.
            if (interstitialAds.canShow("ChoseIn110")) {
                TaskCallback callback = new TaskCallback() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(HomeActivity.this, SettingActivity.class));
                    }
                };
                if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    interstitialAds.show(this, "ChoseIn110", callback);
                }
            } else {
                startActivity(new Intent(HomeActivity.this, SettingActivity.class));
            }
        }
    }

    /**
     * In analyze mode, when connected, it sets mode 2 and opens analyze; otherwise it launches the
     * permission request and sets mode 1. Outside analyze mode, when connected, it sets
     * pendingState to Connected, locks both buttons and starts the countdown at once. Otherwise it
     * sets pendingState to Stopped and asks for permission, and the countdown starts only when the
     * service later reports Connected.
     */
    public final void requestConnect() {
        connectRequested = true;
        HappyApplication.instance.needConnectForSpeed = false;
        if (FeatureFlags.isAnalyzeMode()) {
            if (connectState == ConnectionState.Connected) {
                HappyApplication.instance.connectMode = 2;
                openAnalyze();
                return;
            }
            connectLauncher.launch(null);
            // launch returns before its result arrives, so connectMode is set before
            // connectLauncher's callback runs.
            HappyApplication.instance.connectMode = 1;
        } else {
            if (connectState == ConnectionState.Connected) {
                pendingState = ConnectionState.Connected;
                topButton.setClickable(false);
                choseItem.setClickable(false);
                stateText.setText(R.string.relax_disconnecting);
                startConnectAnimation();
            } else {
                pendingState = ConnectionState.Stopped;
                connectLauncher.launch(null);
                topButton.setClickable(false);
                choseItem.setClickable(false);
                stateText.setText(R.string.relax_connecting);
            }
        }
    }

    public final void startConnectAnimation() {
        // The animation carries the request from here, so a later Connected state only redraws.
        connectRequested = false;
        elapsedMillis = 0L;
        // The "Connect" interstitial is preloaded during the countdown so the message-20 handler
        // can show it.
        AdUnitConfig config = SignalUtils.buildInterstitialConfig("Connect");
        interstitialAds.loadIfNeeded(this, config);
        rotateIcon.setImageResource(R.mipmap.home_top_rotate);
        // Spins the icon 0 to 360 degrees every 2000 ms, speeding up within each turn and
        // restarting forever, until the handler or onPause pauses it.
        rotateAnimator = ObjectAnimator.ofFloat(rotateIcon, "rotation", 0f, 360f);
        rotateAnimator.setDuration(2000);
        rotateAnimator.setInterpolator(new AccelerateInterpolator());
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.start();
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new ConnectTimerTask();
        }
        // The first run comes at once, so elapsedMillis goes 1000, 2000 and so on and reaches 8000
        // on the eighth run, about 7 seconds after the start.
        timer.schedule(timerTask, 0, 1000L);
    }

    /**
     * Runs on the Timer thread and only counts; all view work happens after it posts message 20 to
     * handler.
     */
    public final class ConnectTimerTask extends TimerTask {
        @Override
        public void run() {
            elapsedMillis += 1000L;
            if (elapsedMillis >= 8000L) {
                handler.sendEmptyMessage(20);
            }
        }
    }

    /**
     * On HTTP 200 with a body, the full body text replaces HappyApplication.ipInfo. Other codes,
     * failures and an IOException while reading leave it unchanged.
     */
    public static final class ServerInfoCallback implements Callback<ResponseBody> {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            try {
                if (response.code() == 200) {
                    ResponseBody info = response.body();
                    if (info != null) {
                        HappyApplication.instance.ipInfo = info.string();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable throwable) {

        }
    }

    /**
     * Used for the Stopped state and stores the body text in HappyApplication.ipInfo exactly as
     * ServerInfoCallback does.
     */
    public static final class DisconnectServerInfoCallback implements Callback<ResponseBody> {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            try {
                if (response.code() == 200) {
                    ResponseBody info = response.body();
                    if (info != null) {
                        HappyApplication.instance.ipInfo = info.string();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable throwable) {

        }
    }

    /**
     * On the first ready signal it clears mainLocalPending, so onPause no longer removes
     * MainLocal, and it removes MainLocal right away only while the activity is resumed. Later
     * signals do nothing.
     */
    private class MainLocalListener implements ads.AdReadyListener {
        @Override
        public void onAdReady() {
            if (mainLocalPending) {
                mainLocalPending = false;
                if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED)
                    nativeAds.removeAd("MainLocal");
            }
        }
    }
}
