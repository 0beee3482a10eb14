/*
 * Shows a list of entries parsed from a JSON string kept in preferences, with a native ad slot and
 * an interstitial shown on leaving. initViews builds the list once, and onResume reloads both ads
 * each time the screen comes back. The on-screen back icon and the system back press both lead to
 * goBack, which returns to HomeActivity either at once or after the interstitial completes.
 */
package com.brarotec.happyness.cc.chose;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdUnitConfig;
import ads.NativeAdSlot;
import ads.TaskCallback;

import base.BaseActivity;

import app.signals.SignalUtils;
import app.util.AppHelpers;

import com.google.gson.JsonParser;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.brarotec.happyness.cc.R;
import com.brarotec.happyness.cc.home.HomeActivity;

import java.util.ArrayList;

import settings.PreferenceStore;

import relax.RelaxAdapter;
import relax.RelaxClickListener;
import relax.RelaxItem;
import relax.RelaxItemListener;

/**
 * 选择连接节点Activity
 */
public class ChoseActivity extends BaseActivity {

    public static final int INITIAL_INDEX = 0;

    public RecyclerView recyclerView;

    public RelaxAdapter adapter;

    public ArrayList<RelaxItem> relaxItems;

    public NativeAdView nativeAdView;

    public LinearLayout adHolder;

    @Override
    public final void initViews() {

        recyclerView = findViewById(R.id.chose_recycle_view);
        nativeAdView = findViewById(R.id.local_root);
        adHolder = findViewById(R.id.local_root_holder);
        ImageView back = findViewById(R.id.chose_back);
        back.setOnClickListener(this);

        // The list starts empty. When the stored string is empty, no adapter or layout manager is
        // attached, so the RecyclerView shows nothing.
        relaxItems = new ArrayList<>();
        String json = PreferenceStore.getString("Relax_List");
        if(!TextUtils.isEmpty(json))
        {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            // The stored JSON must be an object holding a "relax_list" array, and every element
            // must carry all seven keys read below. Gson's get returns null for a missing key, and
            // the getAs call that follows would then throw.
            JsonArray array = object.getAsJsonArray("relax_list");
            for(int i = 0; i < array.size(); i++)
            {
                RelaxItem item = new RelaxItem();
                item.name = array.get(i).getAsJsonObject().get("name").getAsString();
                item.type = array.get(i).getAsJsonObject().get("type").getAsInt();
                item.host = array.get(i).getAsJsonObject().get("host").getAsString();
                item.pwd = array.get(i).getAsJsonObject().get("pwd").getAsString();
                item.proto = array.get(i).getAsJsonObject().get("proto").getAsString();
                item.portStart = array.get(i).getAsJsonObject().get("port_start").getAsInt();
                item.portEnd = array.get(i).getAsJsonObject().get("port_end").getAsInt();

                relaxItems.add(item);
            }

            adapter = new RelaxAdapter(ChoseActivity.this, relaxItems);
            // The adapter gets a listener instance, but that instance overrides no methods.
            adapter.itemListener = new RelaxItemListener() {
            };
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        }

        // The callback is enabled from creation and bound to this activity's lifecycle, so every
        // system back press goes to goBack instead of the default finish.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                ChoseActivity.this.goBack();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    public final void goBack() {
        // canShow picks one of two exits. Only the ad exit waits: its callback opens HomeActivity
        // after the ad. When the activity is not RESUMED, this branch neither shows the ad nor
        // leaves the screen.
        if (interstitialAds.canShow("ChoseBack110")) {
            TaskCallback eventCallback = () -> {
                Intent intent = new Intent(ChoseActivity.this, HomeActivity.class);
                ChoseActivity.this.startActivity(intent);
                ChoseActivity.this.finish();
            };
            if (ChoseActivity.this.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                interstitialAds.show(ChoseActivity.this, "ChoseBack110", eventCallback);
            }
        } else {
            startActivity(new Intent(ChoseActivity.this, HomeActivity.class));
            finish();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.chose_activity_layout;
    }

    @Override
    public void onClick(View view) {

        int vId = view.getId();
        if (R.id.chose_back == vId) {
            goBack();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The reset runs before the loads below, so interstitial state starts over on every return
        // to this screen.
        interstitialAds.reset();

        NativeAdSlot adSlot = AppHelpers.loadLocalConfig("ChoseLocal");
        adSlot.skipCache = false;
        this.nativeAds.showNativeAd(this, adSlot, this.nativeAdView, this.adHolder);
        this.nativeAds.readyListener = new RelaxClickListener(this);

        // This preloads the same "ChoseBack110" unit that goBack checks with canShow, so goBack's
        // ad exit depends on this load.
        AdUnitConfig adUnitConfig = SignalUtils.buildInterstitialConfig("ChoseBack110");
        interstitialAds.loadIfNeeded(ChoseActivity.this, adUnitConfig);
    }
}
