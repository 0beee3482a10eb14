/*
 * Settings screen whose rows open a privacy web page, share the app name as plain text, or open
 * the app's store listing. The on-screen back icon and the system back press both go through
 * navigateHome, which opens HomeActivity and finishes this screen, with the "ChoseBack110"
 * interstitial in between when one can be shown. All four clickable views use this activity as
 * their listener, and onClick tells them apart by view id.
 */
package com.brarotec.happyness.cc.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ads.TaskCallback;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.Lifecycle;

import base.BaseActivity;

import com.brarotec.happyness.cc.R;

public class SettingActivity extends BaseActivity {

    @Override
    public final int getLayoutId() {
        return R.layout.setting_activity_layout;
    }

    @Override
    public final void initViews() {

        LinearLayout link_privacy = findViewById(R.id.home_drawer_privacy);
        link_privacy.setOnClickListener(this);

        LinearLayout link_rating = findViewById(R.id.home_drawer_rating_us);
        link_rating.setOnClickListener(this);

        LinearLayout link_gp = findViewById(R.id.home_drawer_rate_gp);
        link_gp.setOnClickListener(this);

        ImageView returnIcon = findViewById(R.id.setting_back);
        returnIcon.setOnClickListener(this);

        // Registering with this activity as owner ties the callback to its lifecycle, so a back
        // press goes to navigateHome instead of simply closing the screen.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                navigateHome();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    public static final int DEFAULT_CODE = 0;

    public final void navigateHome() {
        // When the ad can be shown, HomeActivity starts only from the ad's onComplete, so
        // navigation waits until the ad is done.
        if (interstitialAds.canShow("ChoseBack110")) {
            TaskCallback callback = new TaskCallback() {
                @Override
                public final void onComplete() {
                    startActivity(new Intent(SettingActivity.this, HomeActivity.class));
                    finish();
                }
            };
            // The ad is shown only while the lifecycle is RESUMED.
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                interstitialAds.show(SettingActivity.this, "ChoseBack110", callback);
            }
        } else {
            startActivity(new Intent(SettingActivity.this, HomeActivity.class));
            finish();
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (R.id.home_drawer_privacy == id){
            Uri uri = Uri.parse("https://vendor-site.example/Policy/");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        } else if (R.id.home_drawer_rating_us == id) {
            // No chooser is wrapped around this intent; the system resolves the plain-text share
            // itself.
            Intent sendIntent =new Intent();
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else if (R.id.home_drawer_rate_gp == id) {
            final String appPackageName = getPackageName();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + appPackageName));
                intent.setPackage("com.android.vending");//避免出现选择框
                // The store-app intent is used only if some activity resolves it; otherwise the
                // same listing opens as a web page, and if that resolves to nothing as well, the
                // tap does nothing.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (R.id.setting_back == id){
            navigateHome();
        }
    }

}
