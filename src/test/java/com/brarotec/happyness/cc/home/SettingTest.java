/*
 * Tests the settings screen. setUp starts a ReportBackend, launches the app to Home and taps the
 * settings icon, so every test starts on SettingActivity above one Home. tap clicks a row and
 * takes the intent it started from the application's shadow. install registers a resolver for an
 * intent, so the tests can choose whether the store app seems to be present. backHome waits until
 * Settings is gone and the original Home is the only screen.
 */
package com.brarotec.happyness.cc.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import backend.ReportBackend;
import com.brarotec.happyness.cc.AppDriver;
import com.brarotec.happyness.cc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: the settings screen, opened from Home. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private ReportBackend backend;
    private AppDriver driver;
    private HomeActivity home;
    private SettingActivity setting;

    @Before
    public void setUp() throws Exception {
        backend = new ReportBackend(0).start();
        System.setProperty("happy.report.url", backend.url());
        AppDriver.clearAdsState();
        driver = new AppDriver(a -> { });
        driver.launch();
        assertTrue(driver.runUntil(d -> d.current() instanceof HomeActivity, 30_000));
        home = (HomeActivity) driver.current();
        home.findViewById(R.id.home_setting_img).performClick();
        assertTrue(driver.runUntil(d -> d.current() instanceof SettingActivity, 5_000));
        setting = (SettingActivity) driver.current();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Taps the row and returns the intent it started. */
    private Intent tap(int row) {
        setting.findViewById(row).performClick();
        // getNextStartedActivity removes the oldest recorded intent and returns it, or returns
        // null if the tap started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets an app answer intents like this one. */
    private static void install(Intent intent) {
        // The package and class names are arbitrary; they only give the package manager an
        // activity that matches the intent.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.Page";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** Settings finishes, and the one Home comes back (singleTask). */
    private boolean backHome() throws Exception {
        // The stack must shrink to one entry and that entry must be the same Home object, not a
        // new instance.
        return driver.runUntil(d -> d.stack.size() == 1 && d.current() == home, 5_000);
    }

    @Test
    public void rowsOpenThePolicyShareTheNameAndRateInTheStoreAndTheBackIconReturnsHome() throws Exception {
        Intent policy = tap(R.id.home_drawer_privacy);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // Only the https scheme of the policy link is checked, not the address itself.
        assertTrue(policy.getData().toString().startsWith("https://"));

        Intent share = tap(R.id.home_drawer_rating_us);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(setting.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_TEXT));

        Uri store = Uri.parse("market://details?id=" + setting.getPackageName());
        // Once an app that handles market links in com.android.vending is registered, the rate row
        // must target that package with the market URI.
        install(new Intent(Intent.ACTION_VIEW, store).setPackage("com.android.vending"));
        Intent rate = tap(R.id.home_drawer_rate_gp);
        assertEquals(store, rate.getData());
        assertEquals("com.android.vending", rate.getPackage());

        setting.findViewById(R.id.setting_back).performClick();
        assertTrue(backHome());
    }

    @Test
    public void withoutTheStoreAppRateOpensTheWebPageAndSystemBackReturnsHome() throws Exception {
        // Only the web page is registered here, so the rate row falls back to the Play Store web
        // URL for the same package.
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + setting.getPackageName());
        install(new Intent(Intent.ACTION_VIEW, web));
        assertEquals(web, tap(R.id.home_drawer_rate_gp).getData());

        setting.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(backHome());
    }
}
