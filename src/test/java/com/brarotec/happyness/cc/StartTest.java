package com.brarotec.happyness.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import backend.ReportBackend;
import com.brarotec.happyness.cc.home.HomeActivity;
import com.brarotec.happyness.cc.start.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import settings.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ReportBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new ReportBackend(0).start();
        System.setProperty("happy.report.url", backend.url());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void splashStoresConfigAndOpensHomeWithTheServer() throws Exception {
        AppDriver driver = new AppDriver(a -> { });
        assertTrue(driver.launch() instanceof StartActivity);
        assertTrue(driver.runUntil(d -> d.current() instanceof HomeActivity, 30_000));

        assertFalse(PreferenceStore.getString("Start_Inters_Entity").isEmpty());
        assertFalse(PreferenceStore.getString("Connect_local_Entity").isEmpty());
        assertTrue(PreferenceStore.getInt("Max_Total_Show") > 0);
        assertTrue(PreferenceStore.getString("Relax_List").contains("relax_list"));
        String server = PreferenceStore.getString("Relax_Current_Name");
        assertTrue(PreferenceStore.getString("Relax_List").contains(server));
        TextView name = driver.current().findViewById(R.id.home_chose_name);
        assertEquals(server, name.getText().toString());
    }
}
