/*
 * Decides whether ad slots have hit their daily caps and clears those caps once per local day,
 * using flags and counters in settings.PreferenceStore. The two limit checks only read flags;
 * NativeAdLoader's listener callbacks write the counters and flags. The reset works through a
 * stored deadline, Reset_Flag: one call creates it, and a later call made after it has passed
 * consumes it.
 */
package ads;

import android.text.format.DateUtils;

import java.util.TimeZone;

public final class AdLimits {

    /**
     * Created by the NativeAdLoader constructor. It holds no instance state, since every method
     * here is static.
     */
    public static volatile AdLimits instance;

    /**
     * 全局或该广告位达到日上限时返回 true
     */
    public static boolean isInterstitialLimited(AdUnitConfig config) {

        // The global Max_Total_Limit flag is checked first, so once it is set every configuration
        // counts as limited whatever its own key says. A key that was never written reads false.
        if (settings.PreferenceStore.getBoolean("Max_Total_Limit", false)) {
            return true;
        }

        return settings.PreferenceStore
                .getBoolean(config.limitReachedKey, false);
    }

    /**
     * Same rule as isInterstitialLimited, keyed by the native slot's limitKey. A limitKey that was never
     * written reads false.
     */
    public static boolean isNativeLimited(NativeAdSlot slot) {

        if (settings.PreferenceStore.getBoolean("Max_Total_Limit", false)) {
            return true;
        }

        return settings.PreferenceStore
                .getBoolean(slot.limitKey, false);
    }

    /**
     * Works in two phases across calls. With no deadline stored (0), it only schedules the end of
     * the current local day. A later call made after that deadline resets the counters and sets
     * the deadline back to 0, so the call after that schedules the next day.
     */
    public static void resetDailyCounters() {

        long now = System.currentTimeMillis();
        long resetFlag = settings.PreferenceStore.prefs
                .getLong("Reset_Flag", 0L);

        if (resetFlag > 0) {

            // Before the deadline nothing changes, so repeated calls on the same day leave every
            // key untouched.
            if (now > resetFlag) {

                // Clearing the deadline first sends the next call into the scheduling branch. It
                // is committed through the editor directly, while the counter writes below go
                // through the store's helpers.
                settings.PreferenceStore.editor
                        .putLong("Reset_Flag", 0);
                settings.PreferenceStore.editor.commit();

                // Each group pairs a limit flag with its show and click counters under a shared
                // key prefix. A slot whose keys are not listed here is not reset by this method.
                settings.PreferenceStore
                        .putBoolean("Max_Total_Limit", false);
                settings.PreferenceStore
                        .putInt("Total_show_num", 0);
                settings.PreferenceStore
                        .putInt("Total_click_num", 0);

                settings.PreferenceStore
                        .putBoolean("Main_Local_Limit", false);
                settings.PreferenceStore
                        .putInt("Main_Local_Show_Num", 0);
                settings.PreferenceStore
                        .putInt("Main_Local_Click_Num", 0);

                settings.PreferenceStore
                        .putBoolean("Result_Local_Limit", false);
                settings.PreferenceStore
                        .putInt("Result_Local_Show_Num", 0);
                settings.PreferenceStore
                        .putInt("Result_Local_Click_Num", 0);

                settings.PreferenceStore
                        .putBoolean("Chose_Local_Limit", false);
                settings.PreferenceStore
                        .putInt("Chose_Local_Show_Num", 0);
                settings.PreferenceStore
                        .putInt("Chose_Local_Click_Num", 0);

                settings.PreferenceStore
                        .putBoolean("Scan_Local_Limit", false);
                settings.PreferenceStore
                        .putInt("Scan_Local_Show_Num", 0);
                settings.PreferenceStore
                        .putInt("Scan_Local_Click_Num", 0);

                settings.PreferenceStore
                        .putBoolean("Connect_Local_Limit", false);
                settings.PreferenceStore
                        .putInt("Connect_Local_Show_Num", 0);
                settings.PreferenceStore
                        .putInt("Connect_Local_Click_Num", 0);

                settings.PreferenceStore
                        .putBoolean("Start_Fun_Limit", false);
                settings.PreferenceStore
                        .putInt("Start_Fun_Show_Num", 0);
                settings.PreferenceStore
                        .putInt("Start_Fun_Click_Num", 0);

                settings.PreferenceStore
                        .putBoolean("Connect_Fun_Limit", false);
                settings.PreferenceStore
                        .putInt("Connect_Fun_Show_Num", 0);
                settings.PreferenceStore
                        .putInt("Connect_Fun_Click_Num", 0);

                settings.PreferenceStore
                        .putBoolean("Scan_Fun_Limit", false);
                settings.PreferenceStore
                        .putInt("Scan_Fun_Show_Num", 0);
                settings.PreferenceStore
                        .putInt("Scan_Fun_Click_Num", 0);

                settings.PreferenceStore
                        .putBoolean("Chose_Back_Fun_Limit", false);
                settings.PreferenceStore
                        .putInt("Chose_Back_Fun_Show_Num", 0);
                settings.PreferenceStore
                        .putInt("Chose_Back_Fun_Click_Num", 0);

                settings.PreferenceStore
                        .putBoolean("Chose_In_Fun_Limit", false);
                settings.PreferenceStore
                        .putInt("Chose_In_Fun_Show_Num", 0);
                settings.PreferenceStore
                        .putInt("Chose_In_Fun_Click_Num", 0);

                settings.PreferenceStore
                        .putBoolean("Backup_Fun_Limit", false);
                settings.PreferenceStore
                        .putInt("Backup_Fun_Show_Num", 0);
                settings.PreferenceStore
                        .putInt("Backup_Fun_Click_Num", 0);

                // Reset together with the ad counters, though it does not follow the
                // Limit/Show/Click pattern.
                settings.PreferenceStore
                        .putInt("Relax_Auto_Stop_Count", 0);
            }

        } else {

            // Floors the local time (the time plus the raw offset) to a day boundary, then subtracts
            // the raw offset, which excludes daylight saving. Example with +8 h at 02:00 UTC (10:00
            // local): the floor is 00:00, and minus 8 h gives 16:00 UTC the previous day, 00:00 local.
            long beginTime =
                    (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / DateUtils.DAY_IN_MILLIS * DateUtils.DAY_IN_MILLIS
                            - TimeZone.getDefault().getRawOffset();

            // One millisecond before the next local midnight. Continuing the example above: 16:00
            // UTC plus one day minus 1 ms gives 15:59:59.999 UTC, which is 23:59:59.999 local.
            resetFlag = beginTime + DateUtils.DAY_IN_MILLIS - 1;

            settings.PreferenceStore.editor
                    .putLong("Reset_Flag", resetFlag);
            settings.PreferenceStore.editor.commit();
        }
    }
}
