/*
 * Runs the splash screen. It starts the ads SDK and a remote-config fetch, stores the fetched ad
 * and relay settings in PreferenceStore, preloads interstitial and native ads, and drives a
 * progress bar until it is time to leave. A ValueAnimator moves the bar from 0 to 95 over 5500 ms,
 * while a Timer task ticks every 500 ms, advances elapsedMillis and posts message codes to
 * uiHandler. ProgressMessageHandler handles those codes on the main thread. onResume restarts the
 * animation and timer and onPause cancels both, so time is counted only while the screen is in
 * front.
 */
package com.brarotec.happyness.cc.start;

import ads.AdUnitConfig;
import ads.NativeAdSlot;
import ads.report.AdReporter;
import app.signals.SignalUtils;
import app.util.AppHelpers;
import startui.ProgressUpdateListener;
import handlers.ActivityAdHandler;
import settings.PreferenceStore;
import base.BaseActivity;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;

import b9.h_2;
import b9.l_2;

import com.google.android.gms.internal.ads.ba0;
import com.google.android.gms.internal.ads.br;
import com.google.android.gms.internal.ads.ks;
import com.google.android.gms.internal.ads.s90;
import com.google.android.gms.internal.ads.u00;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.brarotec.happyness.cc.R;
import com.brarotec.happyness.cc.app.HappyApplication;

import retrofit2.Response;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import k6.i_2;

import okhttp3.ResponseBody;

import z4.p2_2;
import z4.q2_2;
import adsconfig.AdsRegistry;
import z4.r2_2;
import z4.s2_2;

public class StartActivity extends BaseActivity {
    public static final int DEFAULT_PROGRESS = 0;
    public LinearProgressIndicator progressBar;
    public TextView progressText;
    public ValueAnimator progressAnimator;
    /**
     * The percentage that handler code 0 draws. Late timer ticks set it to 96 through 99.
     */
    public int progressValue;
    /**
     * Counts up in steps of 500 from the last startProgressAnimation. The exact-equality checks at
     * 8000, 10000, 14000 and 17000 depend on that step size.
     */
    public int elapsedMillis;
    public boolean timedOut = false;
    public TimerTask progressTimerTask;
    public Timer progressTimer;
    /**
     * Built during construction, which happens on the main thread, so messages posted from the
     * Timer thread are handled on the main thread.
     */
    public final Handler uiHandler = new Handler(new ProgressMessageHandler(this));

    @Override
    public final int getLayoutId() {
        return R.layout.start_activity_layout;
    }

    @Override
    public final void initViews() {
        progressBar = findViewById(R.id.start_progress);
        progressText = findViewById(R.id.start_text_progress);

        // mobile ads initialization; only the first caller starts it
        EmptyFinishListener initListener = new EmptyFinishListener();
        s2_2 mobileAds = s2_2.c();
        boolean initialize = false;
        // Under the lock on a, one of three paths runs. If c is set, the listener just joins b. If
        // neither c nor d is set, this call sets c, adds the listener and takes on the block
        // below. Otherwise b() is called.
        synchronized (mobileAds.a) {
            if (mobileAds.c) {
                mobileAds.b.add(initListener);
            } else if (!mobileAds.d) {
                mobileAds.c = true;
                mobileAds.b.add(initListener);
                initialize = true;
            } else {
                mobileAds.b();
            }
        }
        // True only on the path that set c in the locked block above.
        if (initialize) {
            synchronized (mobileAds.e) {
                try {
                    mobileAds.a(this);
                    mobileAds.f.n2(new r2_2(mobileAds));
                    mobileAds.f.a3(new u00());
                } catch (RemoteException ex) {
                    ba0.h("MobileAdsSettingManager initialization failed", ex);
                }
                br.b(this);
                // The two flag pairs pick where the work runs. If the first pair holds, p2_2 runs
                // on s90.a; if the second holds, q2_2 runs on s90.b; otherwise mobileAds.e runs on
                // this thread.
                if ((Boolean) ks.a.d() && (Boolean) AdsRegistry.instance.flags.get(br.A8)) {
                    ba0.b("Initializing on bg thread");
                    s90.a.execute(new p2_2(mobileAds, this));
                } else if ((Boolean) ks.b.d() && (Boolean) AdsRegistry.instance.flags.get(br.A8)) {
                    s90.b.execute(new q2_2(mobileAds, this));
                } else {
                    ba0.b("Initializing on calling thread");
                    mobileAds.e(this);
                }
            }
        }

        t7.d_2 firebaseApp = t7.d_2.b();
        firebaseApp.a();
        l_2 rc = firebaseApp.d.a(l_2.class);
        final b9.c_2 remoteConfig = rc.c();
        h_2.a_2 settingsBuilder = new h_2.a_2();
        settingsBuilder.a = 3600L;
        h_2 settings = new h_2(settingsBuilder);
        k6.l_2.c(new b9.a_2(remoteConfig, settings), remoteConfig.c);
        remoteConfig.c();
        // The listener does not check the task's result. It reads whatever "happy_config_v110" now
        // holds, which is why the empty check below is needed.
        remoteConfig.a().b(this, new k6.d_2<Boolean>() {
            @Override
            public final void b(i_2<Boolean> task) {
                String config = remoteConfig.b("happy_config_v110");
                // A first launch that could not fetch has no config: nothing is stored, and the
                // splash's timer still leads on.
                if (config.isEmpty()) return;
                // Each key read below must be present. Gson's get returns null for a missing key,
                // and the chained getAs call then throws inside this callback.
                JsonObject json = JsonParser.parseString(config).getAsJsonObject();
                // Each ad unit is stored as its JSON object re-serialized to a string.
                PreferenceStore.putString("Start_Inters_Entity", json.get("start_inters").getAsJsonObject().toString());
                PreferenceStore.putString("Connect_Inters_Entity", json.get("connect_inters").getAsJsonObject().toString());
                PreferenceStore.putString("Scan_Inters_Entity", json.get("scan_inters").getAsJsonObject().toString());
                PreferenceStore.putString("Chose_Back_Inters_Entity110", json.get("chose_back_inters").getAsJsonObject().toString());
                PreferenceStore.putString("Chose_In_Inters_Entity110", json.get("chose_in_inters").getAsJsonObject().toString());
                PreferenceStore.putString("Backup_Inters_Entity", json.get("backup_inters").getAsJsonObject().toString());
                PreferenceStore.putString("Main_local_Entity", json.get("main_local").getAsJsonObject().toString());
                PreferenceStore.putString("Result_local_Entity", json.get("result_local").getAsJsonObject().toString());
                PreferenceStore.putString("Chose_local_Entity", json.get("chose_local").getAsJsonObject().toString());
                PreferenceStore.putString("Scan_local_Entity", json.get("scan_local").getAsJsonObject().toString());
                PreferenceStore.putString("Connect_local_Entity", json.get("connect_local").getAsJsonObject().toString());
                // The "total_num" object holds the global limits and switches. Each field is read
                // as an int or a string, matching the store call used.
                JsonObject totalImportant = json.get("total_num").getAsJsonObject();
                PreferenceStore.putInt("Max_Total_Show", totalImportant.get("hi_show").getAsInt());
                PreferenceStore.putInt("Max_Total_Click", totalImportant.get("hi_click").getAsInt());
                PreferenceStore.putString("Hi_Can_Speed", totalImportant.get("hi_speed").getAsString());
                PreferenceStore.putString("Relax_Auto_Stop", totalImportant.get("hi_auto").getAsString());
                PreferenceStore.putInt("Relax_Auto_Stop_Time", totalImportant.get("hi_auto_time").getAsInt());
                PreferenceStore.putInt("Relax_Auto_Stop_Num", totalImportant.get("hi_auto_num").getAsInt());
                PreferenceStore.putString("Hi_Can_Info", totalImportant.get("hi_info").getAsString());
                PreferenceStore.putString("Hi_Can_Info_Imp", totalImportant.get("hi_info_imp").getAsString());
                PreferenceStore.putInt("Hi_Can_Info_Num", totalImportant.get("hi_info_num").getAsInt());
                // Called only after every entity is written, and before the Start config is built
                // and loaded.
                interstitialAds.reset();
                AdUnitConfig startInters = SignalUtils.buildInterstitialConfig("Start");
                interstitialAds.loadIfNeeded(StartActivity.this, startInters);
                interstitialAds.adHandler = new ActivityAdHandler(StartActivity.this);
                // Unlike the main config, this value is parsed without an empty check, so it must
                // parse as a JSON object that holds a "relax_list" array.
                JsonObject jsonRelay = JsonParser.parseString(remoteConfig.b("happy_relax_list")).getAsJsonObject();
                PreferenceStore.putString("Relax_List", jsonRelay.toString());
                JsonArray relays = (JsonArray) jsonRelay.get("relax_list");
                int listSize = relays.size();
                // Picks a uniform index; for example, with 4 relays it is 0 to 3. An empty array
                // makes nextInt throw, because the bound must be positive.
                int index = new Random().nextInt(listSize);
                // Defaults to true, so the first successful run copies one random relay and then
                // clears the flag. Later launches keep that stored relay.
                if (PreferenceStore.getBoolean("Relax_Random_Load", true)) {
                    JsonObject relayBean = relays.get(index).getAsJsonObject();
                    PreferenceStore.putString("Relax_Current_Name", relayBean.get("name").getAsString());
                    PreferenceStore.putInt("Relax_Current_Type", relayBean.get("type").getAsInt());
                    PreferenceStore.putString("Relax_Current_Host", relayBean.get("host").getAsString());
                    PreferenceStore.putString("Relax_Current_Pwd", relayBean.get("pwd").getAsString());
                    PreferenceStore.putString("Relax_Current_Proto", relayBean.get("proto").getAsString());
                    PreferenceStore.putInt("Relax_Current_port_start", relayBean.get("port_start").getAsInt());
                    PreferenceStore.putInt("Relax_Current_port_end", relayBean.get("port_end").getAsInt());
                    PreferenceStore.putBoolean("Relax_Random_Load", false);
                }
                // A network failure runs nothing. Any response, even one that is not 200, still
                // runs the three preloads below; only a 200 with a body stores ClkType.
                AdReporter.getInstance().requestClickType(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public final void onResponse(retrofit2.Call<ResponseBody> call, final Response<ResponseBody> response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    if (response.code() == 200) {
                                        if (null != response.body()) {
                                            PreferenceStore.putString("ClkType", response.body().string());
                                        }
                                    }
                                } catch (IOException ex) {
                                    // An IOException while reading the body is rethrown unchecked
                                    // on the main thread, so the preloads below do not run.
                                    throw new RuntimeException(ex);
                                }
                                AdUnitConfig backupInters = SignalUtils.buildInterstitialConfig("Backup");
                                interstitialAds.loadIfNeeded(StartActivity.this, backupInters);
                                NativeAdSlot mainLocal = AppHelpers.loadLocalConfig("MainLocal");
                                // Set to true here; SpeedActivity sets the same flag to false for
                                // its ResultLocal slot.
                                mainLocal.skipCache = true;
                                nativeAds.requestAd(StartActivity.this, mainLocal);
                                AdUnitConfig choseInters110 = SignalUtils.buildInterstitialConfig("ChoseIn110");
                                interstitialAds.loadIfNeeded(StartActivity.this, choseInters110);
                            }
                        });
                    }

                    @Override
                    public final void onFailure(retrofit2.Call<ResponseBody> call, Throwable error) {
                    }
                });
            }
        });
        // onResume calls this again. Because the timer and task fields are already set then, that
        // second call only resets the counters and restarts the animator, with no second task.
        startProgressAnimation();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    public final void startProgressAnimation() {
        progressValue = 0;
        elapsedMillis = 0;
        timedOut = false;
        // The animator is reused across calls. Removing its listeners first keeps listeners from
        // piling up, one per call.
        if (null == progressAnimator) {
            // Stops at 95; the last few percent come from the timer ticks and from handler codes
            // 10, 20 and 30.
            progressAnimator = ValueAnimator.ofInt(0, 95);
        }
        progressAnimator.setDuration(5500);
        progressAnimator.removeAllUpdateListeners();
        progressAnimator.addUpdateListener(new ProgressUpdateListener(this));
        progressAnimator.start();

        // stopProgressTimer nulls both fields, so the next call builds a new Timer. A cancelled
        // java.util.Timer cannot schedule tasks again.
        if (null == progressTimer) {
            progressTimer = new Timer();
        }

        if (null == progressTimerTask) {
            progressTimerTask = new TimerTask() {
                @Override
                public final void run() {
                    // Runs on the Timer's own thread, not the main thread.
                    elapsedMillis += 500;
                    boolean flag = PreferenceStore.getBoolean("Max_Total_Limit", false)
                            || PreferenceStore.getBoolean("Start_Fun_Limit", false);
                    // When a limit flag is set, ticks before 6000 do nothing. From 6000 on, each
                    // tick posts 10 until the handler stops the timer.
                    if (flag) {
                        // ad limit reached: leave after the minimum splash time
                        if (elapsedMillis >= 6000) {
                            uiHandler.sendEmptyMessage(10);
                        }
                        return;
                    }
                    // Without limits, the first 12 ticks (500 to 6000) return at once. From 6500
                    // on, the task checks whether the Start ad can show and advances the late
                    // progress steps.
                    if (elapsedMillis > 6000) {
                        if (elapsedMillis == 8000) {
                            progressValue = 96;
                            uiHandler.sendEmptyMessage(0);
                        }
                        if (elapsedMillis == 10000) {
                            progressValue = 97;
                            uiHandler.sendEmptyMessage(0);
                        }
                        if (elapsedMillis == 14000) {
                            progressValue = 98;
                            uiHandler.sendEmptyMessage(0);
                        }
                        if (elapsedMillis == 17000) {
                            progressValue = 99;
                            uiHandler.sendEmptyMessage(0);
                        }
                        if (timedOut) {
                            uiHandler.sendEmptyMessage(10);
                        }
                        // Posts 20 on every such tick while the check holds, until code 20 stops
                        // the timer.
                        if (interstitialAds.cache.canShowNow("Start")) {
                            uiHandler.sendEmptyMessage(20);
                        }
                    } else {
                        return;
                    }
                    // At 20000 a decision is forced: if the Start ad is ready, post 20; if not,
                    // and an interstitial may still show, post 30 for Backup; otherwise post 10.
                    if (elapsedMillis >= 20000) {
                        if (interstitialAds.cache.isAdReady("Start")) {
                            uiHandler.sendEmptyMessage(20);
                        } else {
                            if (interstitialAds.canShow("Start")) {
                                uiHandler.sendEmptyMessage(30);
                            } else {
                                uiHandler.sendEmptyMessage(10);
                            }
                        }
                    }
                }
            };
            // With a delay of 0 and a period of 500, the first run happens at once and sees 500.
            // Tick n sees 500 times n, so 6000 is reached about 5500 ms after scheduling.
            progressTimer.schedule(progressTimerTask, 0, 500);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        startProgressAnimation();
        // Clears a flag on the shared application instance each time the splash comes to the
        // front.
        HappyApplication.instance.startPending = false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cancels both, so the next onResume restarts elapsedMillis at 0 and the 6000 and 20000
        // windows begin again.
        stopProgressTimer();
        if (null != progressAnimator) progressAnimator.cancel();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Cancelling the Timer discards its scheduled task. Setting both fields to null lets
     * startProgressAnimation build fresh ones.
     */
    public final void stopProgressTimer() {
        if (null != progressTimer) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (null != progressTimerTask) {
            progressTimerTask.cancel();
            progressTimerTask = null;
        }
    }

    /**
     * Does not call super, so a back press leaves the splash in place.
     */
    @Override
    public final void onBackPressed() {

    }
}
