/*
 * Robolectric tests of AdLimits.resetDailyCounters, driven by the Reset_Flag preference. A zero
 * flag becomes the last millisecond of the current local day. A flag still in the future changes
 * nothing. A flag that has passed clears every limit flag and counter and sets the flag to 0, and
 * the next call then schedules a new deadline.
 */
package ads;

import static org.junit.Assert.*;
import static settings.PreferenceStore.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AdLimitsTest {
    private static final String[] PLACES = {"Main_Local", "Result_Local", "Chose_Local", "Scan_Local",
            "Connect_Local", "Start_Fun", "Connect_Fun", "Scan_Fun", "Chose_Back_Fun", "Chose_In_Fun", "Backup_Fun"};
    /**
     * The default zone is saved so that tearDown can restore it after the first test changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private static void setResetFlag(long millis) {
        editor.putLong("Reset_Flag", millis).commit();
    }

    @Test
    public void firstCallSchedulesTheEndOfTheLocalDay() {
        // At any hour, one of these two zones is on another date than UTC.
        for (String id : new String[]{"Pacific/Kiritimati", "Etc/GMT+12"}) {
            TimeZone.setDefault(TimeZone.getTimeZone(id));
            setResetFlag(0L);
            AdLimits.resetDailyCounters();
            ZonedDateTime now = ZonedDateTime.now(ZoneId.of(id));
            // The expected deadline is the start of the next local day minus 1 ms, that is
            // 23:59:59.999 in the zone under test.
            long end = now.toLocalDate().plusDays(1).atStartOfDay(now.getZone()).toInstant().toEpochMilli() - 1;
            assertEquals(id, end, prefs.getLong("Reset_Flag", 0L));
        }
    }

    @Test
    public void firstCallAfterTheDeadlineClearsEveryFlagAndCounter() {
        // A deadline one minute ahead has not passed, so the call must leave the counters at 4, as
        // the next line checks.
        setResetFlag(System.currentTimeMillis() + 60_000L);
        putBoolean("Max_Total_Limit", true);
        for (String key : new String[]{"Total_show_num", "Total_click_num", "Relax_Auto_Stop_Count"}) {
            putInt(key, 4);
        }
        for (String place : PLACES) {
            putBoolean(place + "_Limit", true);
            putInt(place + "_Show_Num", 4);
            putInt(place + "_Click_Num", 4);
        }
        AdLimits.resetDailyCounters();
        assertEquals(4, getInt("Total_show_num"));

        // A deadline 1 ms in the past has passed, so this call clears everything and leaves
        // Reset_Flag at 0.
        setResetFlag(System.currentTimeMillis() - 1L);
        AdLimits.resetDailyCounters();
        assertEquals(0L, prefs.getLong("Reset_Flag", 0L));
        assertFalse(getBoolean("Max_Total_Limit", true));
        assertEquals(0, getInt("Total_show_num") + getInt("Total_click_num") + getInt("Relax_Auto_Stop_Count"));
        for (String place : PLACES) {
            assertFalse(place, getBoolean(place + "_Limit", true));
            assertEquals(place, 0, getInt(place + "_Show_Num"));
            assertEquals(place, 0, getInt(place + "_Click_Num"));
        }
        // With the flag now 0, a third call schedules a fresh deadline, which lies after the
        // current time.
        AdLimits.resetDailyCounters();
        assertTrue(prefs.getLong("Reset_Flag", 0L) > System.currentTimeMillis());
    }
}
