package com.brarotec.happyness.cc;

import android.app.Activity;

import backend.ReportBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the launcher activity under Robolectric with the sample
 * remote config and the report backend stand-in, and prints each screen it reaches with its
 * visible texts, ending on Home. Not part of the test run (its name is not a test's).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ReportBackend backend = new ReportBackend(0).start();
        System.setProperty("happy.report.url", backend.url());
        try {
            AppDriver driver = new AppDriver(StartApp::print);
            driver.launch();
            driver.runUntil(d -> d.current().getClass().getSimpleName().equals("HomeActivity"), 30_000);
        } finally {
            backend.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + AppDriver.visibleTexts(activity));
    }
}
