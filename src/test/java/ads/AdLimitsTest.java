package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import settings.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class AdLimitsTest {
    private static final String[] PLACES = {"Main_Local", "Result_Local", "Chose_Local", "Scan_Local",
            "Connect_Local", "Start_Fun", "Connect_Fun", "Scan_Fun", "Chose_Back_Fun", "Chose_In_Fun", "Backup_Fun"};
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private static long resetFlag() {
        return PreferenceStore.prefs.getLong("Reset_Flag", 0L);
    }

    @Test
    public void firstCallSchedulesTheEndOfTheLocalDay() {
        // At any hour, one of these two zones is on another date than UTC.
        for (String id : new String[]{"Pacific/Kiritimati", "Etc/GMT+12"}) {
            TimeZone.setDefault(TimeZone.getTimeZone(id));
            PreferenceStore.editor.remove("Reset_Flag").commit();
            AdLimits.resetDailyCounters();
            ZoneId local = ZoneId.of(id);
            long end = ZonedDateTime.now(local).toLocalDate().plusDays(1).atStartOfDay(local).toInstant().toEpochMilli() - 1;
            assertEquals(id, end, resetFlag());
        }
    }

    @Test
    public void firstCallAfterTheDeadlineClearsEveryFlagAndCounter() {
        PreferenceStore.editor.putLong("Reset_Flag", System.currentTimeMillis() + 60_000L).commit();
        PreferenceStore.putBoolean("Max_Total_Limit", true);
        PreferenceStore.putInt("Total_show_num", 4);
        PreferenceStore.putInt("Total_click_num", 4);
        PreferenceStore.putInt("Relax_Auto_Stop_Count", 4);
        for (String place : PLACES) {
            PreferenceStore.putBoolean(place + "_Limit", true);
            PreferenceStore.putInt(place + "_Show_Num", 4);
            PreferenceStore.putInt(place + "_Click_Num", 4);
        }
        AdLimits.resetDailyCounters();
        assertEquals(4, PreferenceStore.getInt("Total_show_num"));

        PreferenceStore.editor.putLong("Reset_Flag", System.currentTimeMillis() - 1L).commit();
        AdLimits.resetDailyCounters();
        assertEquals(0L, resetFlag());
        assertFalse(PreferenceStore.getBoolean("Max_Total_Limit", true));
        assertEquals(0, PreferenceStore.getInt("Total_show_num") + PreferenceStore.getInt("Total_click_num")
                + PreferenceStore.getInt("Relax_Auto_Stop_Count"));
        for (String place : PLACES) {
            assertFalse(place, PreferenceStore.getBoolean(place + "_Limit", true));
            assertEquals(place, 0, PreferenceStore.getInt(place + "_Show_Num"));
            // ScanLocal counts its clicks under Result_Local_Click_Num (AppHelpers.loadLocalConfig).
            if (!place.equals("Scan_Local")) {
                assertEquals(place, 0, PreferenceStore.getInt(place + "_Click_Num"));
            }
        }
        AdLimits.resetDailyCounters();
        assertEquals(true, resetFlag() > System.currentTimeMillis());
    }
}
