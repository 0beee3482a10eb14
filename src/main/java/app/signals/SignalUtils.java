/*
 * Gathers unrelated static helpers and interface callbacks on one class that has no instance
 * fields. Ad placement settings are parsed from JSON held in PreferenceStore into an AdUnitConfig.
 * Offline request statistics and serialized signals live in two SQLite tables that createTables
 * makes, and the other helpers read, insert, update and count rows there by statistic_name or
 * timestamp. Word arrays become space-joined shingles and modular rolling hashes, and offerTopHash
 * keeps a bounded PriorityQueue. The rest picks material-shape corner treatments, sums parent
 * elevation, builds Kotlin int ranges, formats AVC and HEVC codec strings and converts sRGB
 * channels to luminance.
 */
package app.signals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import androidx.activity.p;
import androidx.core.view.ViewCompat;

import ads.AdUnitConfig;

import com.google.android.gms.internal.ads.as0;
import com.google.android.gms.internal.ads.ba0;
import com.google.android.gms.internal.ads.em;
import com.google.android.gms.internal.ads.hm;
import com.google.android.gms.internal.ads.lf2;
import com.google.android.gms.internal.ads.mq2;
import com.google.android.gms.internal.ads.qp;
import com.google.android.gms.internal.ads.ra0;
import com.google.android.gms.internal.ads.xs0;
import com.google.android.gms.internal.measurement.ba_2;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brarotec.happyness.cc.R;

import elevation.ElevationOverlay;

import factory.ObjectFactory;

import features.FeatureCheck;
import features.FeatureLoader;
import features.FeatureRegistry;

import flags.FlagSupplier;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Locale;
import java.util.PriorityQueue;

import json.JsonSupport;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import net.ResponseInfo;
import net.ResponseListener;
import net.RouteInfo;

import runtime.AnrReportCallback;

import sdk.UserSettings;

import settings.ConfigFlags;
import settings.PreferenceStore;

import shape.ElevatedShape;

import store.StoreEntry;

public class SignalUtils implements ra0, as0, mq2, ObjectFactory, FlagSupplier, ResponseListener, FeatureRegistry.Callback {
    public static StoreEntry currentEntry;
    public static final int[] KEYLINES_AND_STATUS_BAR = {R.attr.keylines, R.attr.statusBarBackground};
    public static final int[] LAYOUT_PARAMS_ATTRS = {android.R.attr.layout_gravity, R.attr.layout_anchor,
            R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge,
            R.attr.layout_keyline};
    /**
     * This is one of six static instances, together with DEFAULT, SHARED, NO_OP, LISTENER and
     * FACTORY. The class holds no instance state, so they all behave alike.
     */
    public static final SignalUtils INSTANCE = new SignalUtils();
    /**
     * Four-byte start code of three zero bytes followed by 1.
     */
    public static final byte[] NAL_START_CODE = {0, 0, 0, 1};
    /**
     * Indexed by profileSpace in buildHevcCodecString: 0 gives no prefix letter and 1 to 3 give A
     * to C. Any other index throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] HEVC_PROFILE_SPACES = {"", "A", "B", "C"};
    public static final SignalUtils DEFAULT = new SignalUtils();
    public static final SignalUtils SHARED = new SignalUtils();
    public static final float[][] XYZ_TO_CAM16_RGB = {{0.401288F, 0.650173F, -0.051461F},
            {-0.250268F, 1.204414F, 0.045854F}, {-0.002079F, 0.048952F, 0.953127F}};
    public static final float[][] CAM16_RGB_TO_XYZ = {{1.8620678F, -1.0112547F, 0.14918678F},
            {0.38752654F, 0.62144744F, -0.00897398F}, {-0.0158415F, -0.03412294F, 1.0499644F}};
    public static final float[] WHITE_POINT_D65 = {95.047F, 100.0F, 108.883F};
    /**
     * Rows produce X, Y and Z from linear channel values on the 0..100 scale. The rows sum to
     * about 0.9505, 1.0 and 1.0888, which are the WHITE_POINT_D65 entries divided by 100. So
     * white, linearized to 100 per channel, maps to that white point.
     */
    public static final float[][] SRGB_TO_XYZ = {{0.41233894F, 0.35762063F, 0.18051042F}, {0.2126F, 0.7152F, 0.0722F},
            {0.01932141F, 0.11916382F, 0.9503448F}};
    public static final SignalUtils NO_OP = new SignalUtils();
    public static final int[] STATE_LIST_DRAWABLE_ATTRS = {android.R.attr.dither, android.R.attr.visible,
            android.R.attr.variablePadding, android.R.attr.constantSize, android.R.attr.enterFadeDuration,
            android.R.attr.exitFadeDuration};
    public static final int[] ITEM_ATTRS = {android.R.attr.id, android.R.attr.drawable};
    public static final int[] TRANSITION_ATTRS = {android.R.attr.drawable, android.R.attr.toId, android.R.attr.fromId,
            android.R.attr.reversible};
    public static final SignalUtils LISTENER = new SignalUtils();
    public static final SignalUtils FACTORY = new SignalUtils();

    /**
     * Only CornerFamily.CUT yields a cut corner; ROUNDED and every unrecognized family value fall
     * back to a rounded treatment.
     */
    public static CornerTreatment createCornerTreatment(int cornerFamily) {
        if (cornerFamily != CornerFamily.ROUNDED) {
            if (cornerFamily != CornerFamily.CUT) {
                return new RoundedCornerTreatment();
            }
            return new CutCornerTreatment();
        }
        return new RoundedCornerTreatment();
    }

    /**
     * Builds the interstitial config for a placement from a JSON entity stored in preferences. An
     * unknown placement, or an empty stored entity, returns a config with only adUnitId and loadedAtMillis
     * set. Parsing expects hi_ids_list (objects with hi_id), hi_show, hi_click, hi_setting and
     * hi_setting_vip to be present.
     */
    public static AdUnitConfig buildInterstitialConfig(String place) {
        AdUnitConfig adUnitConfig = new AdUnitConfig();
        adUnitConfig.adUnitId = place;
        adUnitConfig.loadedAtMillis = System.currentTimeMillis();
        String limitKey;
        // Start, Connect, Scan and ChoseBack110 fall through to the shared limitKey assignment at
        // the end. ChoseIn110 and Backup return from inside their own branch.
        if ("Start".equals(place)) {
            String entityJson = PreferenceStore.getString("Start_Inters_Entity", "");
            if (TextUtils.isEmpty(entityJson)) {
                return adUnitConfig;
            }
            // Malformed JSON, a missing key or a wrong JSON type makes the Gson calls here or
            // below throw. Nothing is caught, so the exception leaves this method.
            JsonObject root = JsonParser.parseString(entityJson).getAsJsonObject();
            JsonArray idsArray = root.get("hi_ids_list").getAsJsonArray();
            ArrayList<String> ids = new ArrayList<>();
            // Each element of hi_ids_list must be an object, and only its hi_id string is kept, in
            // array order. An empty array gives an empty id list.
            for (int i = 0; i < idsArray.size(); i++) {
                ids.add(idsArray.get(i).getAsJsonObject().get("hi_id").getAsString());
            }
            adUnitConfig.adUnitIds = ids;
            adUnitConfig.maxShowsPerSession = root.get("hi_show").getAsInt();
            adUnitConfig.maxClicksPerSession = root.get("hi_click").getAsInt();
            String setting = root.get("hi_setting").getAsString();
            boolean referred = PreferenceStore.getBoolean("App_Is_Refer110", false);
            // Because && binds tighter than ||, happyaa enables the unit on its own. hapyyrr needs
            // both the App_Is_Refer110 preference and ConfigFlags.isEnabled(), and any other value
            // gives false. For example, hapyyrr with referred true but the flag off gives false.
            adUnitConfig.enabled = "happyaa".equals(setting) || "hapyyrr".equals(setting) && referred && ConfigFlags.isEnabled();
            String vipSetting = root.get("hi_setting_vip").getAsString();
            // Same rule as enabled but without the ConfigFlags check: happyaa on its own, or
            // hapyyrr with the referral preference set.
            adUnitConfig.autoReload = "happyaa".equals(vipSetting) || "hapyyrr".equals(vipSetting) && referred;
            // The show, click and limit key names carry the placement prefix, so each placement's
            // counters are stored under separate keys.
            adUnitConfig.showCountKey = "Start_Fun_Show_Num";
            adUnitConfig.clickCountKey = "Start_Fun_Click_Num";
            limitKey = "Start_Fun_Limit";
        } else if ("Connect".equals(place)) {
            String entityJson = PreferenceStore.getString("Connect_Inters_Entity", "");
            if (TextUtils.isEmpty(entityJson)) {
                return adUnitConfig;
            }
            JsonObject root = JsonParser.parseString(entityJson).getAsJsonObject();
            JsonArray idsArray = root.get("hi_ids_list").getAsJsonArray();
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 0; i < idsArray.size(); i++) {
                ids.add(idsArray.get(i).getAsJsonObject().get("hi_id").getAsString());
            }
            adUnitConfig.adUnitIds = ids;
            adUnitConfig.maxShowsPerSession = root.get("hi_show").getAsInt();
            adUnitConfig.maxClicksPerSession = root.get("hi_click").getAsInt();
            String setting = root.get("hi_setting").getAsString();
            boolean referred = PreferenceStore.getBoolean("App_Is_Refer110", false);
            adUnitConfig.enabled = "happyaa".equals(setting) || "hapyyrr".equals(setting) && referred && ConfigFlags.isEnabled();
            String vipSetting = root.get("hi_setting_vip").getAsString();
            adUnitConfig.autoReload = "happyaa".equals(vipSetting) || "hapyyrr".equals(vipSetting) && referred;
            adUnitConfig.showCountKey = "Connect_Fun_Show_Num";
            adUnitConfig.clickCountKey = "Connect_Fun_Click_Num";
            limitKey = "Connect_Fun_Limit";
        } else if ("Scan".equals(place)) {
            String entityJson = PreferenceStore.getString("Scan_Inters_Entity", "");
            if (TextUtils.isEmpty(entityJson)) {
                return adUnitConfig;
            }
            JsonObject root = JsonParser.parseString(entityJson).getAsJsonObject();
            JsonArray idsArray = root.get("hi_ids_list").getAsJsonArray();
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 0; i < idsArray.size(); i++) {
                ids.add(idsArray.get(i).getAsJsonObject().get("hi_id").getAsString());
            }
            adUnitConfig.adUnitIds = ids;
            adUnitConfig.maxShowsPerSession = root.get("hi_show").getAsInt();
            adUnitConfig.maxClicksPerSession = root.get("hi_click").getAsInt();
            String setting = root.get("hi_setting").getAsString();
            boolean referred = PreferenceStore.getBoolean("App_Is_Refer110", false);
            adUnitConfig.enabled = "happyaa".equals(setting) || "hapyyrr".equals(setting) && referred && ConfigFlags.isEnabled();
            String vipSetting = root.get("hi_setting_vip").getAsString();
            adUnitConfig.autoReload = "happyaa".equals(vipSetting) || "hapyyrr".equals(vipSetting) && referred;
            adUnitConfig.showCountKey = "Scan_Fun_Show_Num";
            adUnitConfig.clickCountKey = "Scan_Fun_Click_Num";
            limitKey = "Scan_Fun_Limit";
        } else {
            // ChoseBack110 skips this block and is parsed below it. ChoseIn110 and Backup are
            // handled inside the block, and every other placement string returns early.
            if (!"ChoseBack110".equals(place)) {
                String secondaryLimitKey;
                if ("ChoseIn110".equals(place)) {
                    String entityJson = PreferenceStore.getString("Chose_In_Inters_Entity110", "");
                    if (TextUtils.isEmpty(entityJson)) {
                        return adUnitConfig;
                    }
                    JsonObject root = JsonParser.parseString(entityJson).getAsJsonObject();
                    JsonArray idsArray = root.get("hi_ids_list").getAsJsonArray();
                    ArrayList<String> ids = new ArrayList<>();
                    for (int i = 0; i < idsArray.size(); i++) {
                        ids.add(idsArray.get(i).getAsJsonObject().get("hi_id").getAsString());
                    }
                    adUnitConfig.adUnitIds = ids;
                    adUnitConfig.maxShowsPerSession = root.get("hi_show").getAsInt();
                    adUnitConfig.maxClicksPerSession = root.get("hi_click").getAsInt();
                    String setting = root.get("hi_setting").getAsString();
                    boolean referred = PreferenceStore.getBoolean("App_Is_Refer110", false);
                    adUnitConfig.enabled = "happyaa".equals(setting) || "hapyyrr".equals(setting) && referred && ConfigFlags.isEnabled();
                    String vipSetting = root.get("hi_setting_vip").getAsString();
                    adUnitConfig.autoReload = "happyaa".equals(vipSetting) || "hapyyrr".equals(vipSetting) && referred;
                    adUnitConfig.showCountKey = "Chose_In_Fun_Show_Num";
                    adUnitConfig.clickCountKey = "Chose_In_Fun_Click_Num";
                    secondaryLimitKey = "Chose_In_Fun_Limit";
                } else {
                    if (!"Backup".equals(place)) {
                        // Any placement not matched by now returns with only the id and timestamp
                        // set.
                        return adUnitConfig;
                    }
                    String entityJson = PreferenceStore.getString("Backup_Inters_Entity", "");
                    if (TextUtils.isEmpty(entityJson)) {
                        return adUnitConfig;
                    }
                    JsonObject root = JsonParser.parseString(entityJson).getAsJsonObject();
                    JsonArray idsArray = root.get("hi_ids_list").getAsJsonArray();
                    ArrayList<String> ids = new ArrayList<>();
                    for (int i = 0; i < idsArray.size(); i++) {
                        ids.add(idsArray.get(i).getAsJsonObject().get("hi_id").getAsString());
                    }
                    adUnitConfig.adUnitIds = ids;
                    adUnitConfig.maxShowsPerSession = root.get("hi_show").getAsInt();
                    adUnitConfig.maxClicksPerSession = root.get("hi_click").getAsInt();
                    String setting = root.get("hi_setting").getAsString();
                    boolean referred = PreferenceStore.getBoolean("App_Is_Refer110", false);
                    adUnitConfig.enabled = "happyaa".equals(setting) || "hapyyrr".equals(setting) && referred && ConfigFlags.isEnabled();
                    String vipSetting = root.get("hi_setting_vip").getAsString();
                    adUnitConfig.autoReload = "happyaa".equals(vipSetting) || "hapyyrr".equals(vipSetting) && referred;
                    adUnitConfig.showCountKey = "Backup_Fun_Show_Num";
                    adUnitConfig.clickCountKey = "Backup_Fun_Click_Num";
                    secondaryLimitKey = "Backup_Fun_Limit";
                }
                adUnitConfig.limitReachedKey = secondaryLimitKey;
                // useBackup is set only on the ChoseIn110 and Backup paths. Those paths return
                // here and skip the shared limitKey assignment.
                adUnitConfig.useBackup = true;
                return adUnitConfig;
            }
            String entityJson = PreferenceStore.getString("Chose_Back_Inters_Entity110", "");
            if (TextUtils.isEmpty(entityJson)) {
                return adUnitConfig;
            }
            JsonObject root = JsonParser.parseString(entityJson).getAsJsonObject();
            JsonArray idsArray = root.get("hi_ids_list").getAsJsonArray();
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 0; i < idsArray.size(); i++) {
                ids.add(idsArray.get(i).getAsJsonObject().get("hi_id").getAsString());
            }
            adUnitConfig.adUnitIds = ids;
            adUnitConfig.maxShowsPerSession = root.get("hi_show").getAsInt();
            adUnitConfig.maxClicksPerSession = root.get("hi_click").getAsInt();
            String setting = root.get("hi_setting").getAsString();
            boolean referred = PreferenceStore.getBoolean("App_Is_Refer110", false);
            adUnitConfig.enabled = "happyaa".equals(setting) || "hapyyrr".equals(setting) && referred && ConfigFlags.isEnabled();
            String vipSetting = root.get("hi_setting_vip").getAsString();
            adUnitConfig.autoReload = "happyaa".equals(vipSetting) || "hapyyrr".equals(vipSetting) && referred;
            adUnitConfig.showCountKey = "Chose_Back_Fun_Show_Num";
            adUnitConfig.clickCountKey = "Chose_Back_Fun_Click_Num";
            limitKey = "Chose_Back_Fun_Limit";
        }
        // Reached only from Start, Connect, Scan and ChoseBack110, each of which set limitKey
        // before falling through.
        adUnitConfig.limitReachedKey = limitKey;
        return adUnitConfig;
    }

    /**
     * Adds up the ViewCompat elevation of every View ancestor, and the walk stops at the first
     * parent that is not a View. Nothing happens unless the shape's overlay exists and is enabled.
     * updateElevation runs only when the total differs from the stored one, so a repeat call on an
     * unchanged hierarchy does not call it again. Example: ancestors at 4 and 2 give 6.
     */
    public static void setParentElevation(View view, ElevatedShape elevatedShape) {
        ElevationOverlay overlay = elevatedShape.state.elevationOverlay;
        if (overlay != null && overlay.enabled) {
            ViewParent parent = view.getParent();
            float elevation = 0.0F;
            for (; parent instanceof View; parent = parent.getParent()) {
                View parentView = (View) parent;
                elevation += ViewCompat.getElevation(parentView);
            }
            ElevatedShape.State state = elevatedShape.state;
            if (state.parentElevation != elevation) {
                state.parentElevation = elevation;
                elevatedShape.updateElevation();
            }
        }
    }

    /**
     * The step must be greater than 0, and its sign follows the direction of the source span. For
     * example, a span with step -1 and a step argument of 3 gives step -3.
     */
    public static final IntProgression withStep(IntRange range, int step) {
        Intrinsics.checkNotNullParameter(range, "<this>");
        boolean positive = step > 0;
        if (!positive) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        }
        int signedStep = range.getStep() <= 0 ? -step : step;
        // fromClosedRange moves the last element down to the final value the step actually
        // reaches. For example, 1..9 with step 3 yields 1, 4 and 7.
        return IntProgression.Companion.fromClosedRange(range.getFirst(), range.getLast(), signedStep);
    }

    /**
     * Half-open range: until(2, 5) spans 2..4. An upper bound of Integer.MIN_VALUE returns EMPTY,
     * because endExclusive - 1 would overflow.
     */
    public static final IntRange until(int start, int endExclusive) {
        if (endExclusive <= Integer.MIN_VALUE) {
            return IntRange.Companion.getEMPTY();
        }
        return new IntRange(start, endExclusive - 1);
    }

    public static String buildHevcCodecString(int profileSpace, boolean tierFlag, int profileIdc, int compatibilityFlags,
            int[] constraintBytes, int levelIdc) {
        // profileIdc and levelIdc print in decimal, compatibilityFlags prints in uppercase hex,
        // and tierFlag picks H or L. Example: profileSpace 0, tierFlag false, profileIdc 1,
        // compatibilityFlags 6 and levelIdc 93 give hvc1.1.6.L93.
        Object[] args = {HEVC_PROFILE_SPACES[profileSpace], profileIdc, compatibilityFlags, tierFlag ? 'H' : 'L',
                levelIdc};
        String str = String.format(Locale.US, "hvc1.%s%d.%X.%c%d", args);
        StringBuilder builder = new StringBuilder(str);
        int length;
        int previous;
        // Trailing zero constraint bytes are omitted.
        for (length = 6; length > 0; length = previous) {
            // Scans down from index 5 and stops at the last nonzero byte, leaving length as that
            // index plus one, so constraintBytes needs at least six entries. Example: B0,0,0,0,0,0
            // leaves length 1 and appends .B0, while all zeros append nothing.
            previous = length - 1;
            if (constraintBytes[previous] != 0) {
                break;
            }
        }
        for (int i = 0; i < length; i++) {
            // Each kept byte is appended as a dot and two zero-padded uppercase hex digits.
            builder.append(String.format(".%02X", constraintBytes[i]));
        }
        return builder.toString();
    }

    @Override
    public Object get() {
        return ba_2.b.a_7().t();
    }

    @Override
    public void onCompleted(boolean enabled) {
        if (enabled) {
            if (UserSettings.isAutoLogEnabled()) {
                FeatureRegistry.Feature crashFeature = FeatureRegistry.Feature.CrashReport;
                JsonSupport crashCallback = JsonSupport.INSTANCE;
                FeatureLoader.load(new FeatureCheck(crashCallback, crashFeature));
                FeatureRegistry.Feature errorFeature = FeatureRegistry.Feature.ErrorReport;
                p errorCallback = p.a;
                FeatureLoader.load(new FeatureCheck(errorCallback, errorFeature));
                FeatureRegistry.Feature anrFeature = FeatureRegistry.Feature.AnrReport;
                AnrReportCallback anrCallback = AnrReportCallback.INSTANCE;
                FeatureLoader.load(new FeatureCheck(anrCallback, anrFeature));
            }
        }
    }

    /**
     * Maps the index to a statistic name: 0 is failed_requests, 1 is total_requests, 2 is
     * last_successful_request_time and any other value is completed_requests. The caller owns the
     * returned cursor and must close it. The cursor holds at most one row, since statistic_name is
     * the primary key.
     */
    public static Cursor queryStatistic(SQLiteDatabase database, int i) {
        String[] columns = {"value"};
        String[] selectionArgs = new String[1];
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    selectionArgs[0] = "completed_requests";
                } else {
                    selectionArgs[0] = "last_successful_request_time";
                }
            } else {
                selectionArgs[0] = "total_requests";
            }
        } else {
            selectionArgs[0] = "failed_requests";
        }
        return database.query("offline_signal_statistics", columns, "statistic_name = ?", selectionArgs, null, null,
                null);
    }

    /**
     * Creates the row for a name with value 0. statistic_name is the primary key, so inserting an
     * existing name fails. SQLiteDatabase.insert reports this by returning -1 rather than
     * throwing, and the existing value is kept.
     */
    public static void addStatistic(SQLiteDatabase database, String str) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("statistic_name", str);
        contentValues.put("value", Integer.valueOf(0));
        database.insert("offline_signal_statistics", null, contentValues);
    }

    /**
     * Zeroes the value of an existing row. A name with no row stays absent, because update matches
     * nothing and inserts nothing.
     */
    public static void resetStatistic(SQLiteDatabase database, String str) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("value", Integer.valueOf(0));
        database.update("offline_signal_statistics", contentValues, "statistic_name = ?", new String[]{str});
    }

    /**
     * Creates the two tables the queries here use, if missing: one row per statistic, keyed by
     * its name, and one serialized signal per timestamp.
     */
    public static void createTables(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS offline_signal_statistics ("
                + "statistic_name TEXT PRIMARY KEY, value INTEGER NOT NULL DEFAULT 0)");
        database.execSQL("CREATE TABLE IF NOT EXISTS offline_signal_contents ("
                + "timestamp INTEGER PRIMARY KEY, serialized_proto_data BLOB NOT NULL)");
    }

    /**
     * Decodes an 8-bit sRGB channel to linear light on a 0..100 scale. Values up to 0.04045 use
     * the linear segment and the rest use the 2.4 power curve. Example: 255 gives 100, and 10
     * (about 0.0392) gives about 0.30.
     */
    public static float linearized(int i) {
        float normalized = i / 255.0F;
        return (normalized <= 0.04045F ? normalized / 12.92F
                : (float) Math.pow((normalized + 0.055F) / 1.055F, 2.4000000953674316)) * 100.0F;
    }

    /**
     * Converts an L* of 50 to relative luminance with ((L+16)/116)^3, giving about 18.42 on the
     * 0..100 scale.
     */
    public static float midGrayLuminance() {
        return (float) Math.pow((50.0F + 16.0) / 116.0, 3.0) * 100.0F;
    }

    /**
     * Returns 0 when the row is missing. Index 2 always returns 0 without a query;
     * getLastSuccessfulRequestTime reads that row as a long.
     */
    public static int getStatistic(SQLiteDatabase database, int i) {
        int value = 0;
        if (i == 2) {
            return 0;
        }
        Cursor cursor = queryStatistic(database, i);
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            value = cursor.getInt(cursor.getColumnIndexOrThrow("value"));
        }
        cursor.close();
        return value;
    }

    // Recursive exponentiation by squaring modulo 1073807359.
    public static long modPow(int exponent, long base) {
        // Requires exponent >= 1 and a base already below 1073807359, which keeps every product
        // below 2^61 so long arithmetic does not overflow. Example: modPow(5, 3) becomes modPow(2,
        // 9) times 3. modPow(2, 9) becomes modPow(1, 81), which is 81, so the result is 243, that
        // is 3^5.
        if (exponent == 1) {
            return base;
        }
        if ((exponent & 1) == 0) {
            return modPow(exponent >> 1, base * base % 1073807359L) % 1073807359L;
        }
        return modPow(exponent >> 1, base * base % 1073807359L) % 1073807359L * base % 1073807359L;
    }

    /**
     * Only the codes 2 through 8 have their own name. Every other value, including 0 and 1, maps
     * to WRONG_EXP_SETUP.
     */
    public static String cctStatusName(int i) {
        switch (i) {
            case 2:
                return "CONTEXT_NOT_AN_ACTIVITY";
            case 3:
                return "CONTEXT_NULL";
            case 4:
                return "CCT_NOT_SUPPORTED";
            case 5:
                return "CCT_READY_TO_OPEN";
            case 6:
                return "ACTIVITY_NOT_FOUND";
            case 7:
                return "EMPTY_URL";
            case 8:
                return "UNKNOWN";
            default:
                return "WRONG_EXP_SETUP";
        }
    }

    /**
     * Each field prints as two uppercase hex digits. For example, profile 100, flags 0 and level
     * 31 give avc1.64001F.
     */
    public static String buildAvcCodecString(int profileIdc, int constraintFlags, int levelIdc) {
        return String.format("avc1.%02X%02X%02X", profileIdc, constraintFlags, levelIdc);
    }

    /**
     * Zero passes; only negative values throw, and the message includes the given name.
     */
    public static void checkNonNegative(String name, int i) {
        if (i < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + i);
        }
    }

    /**
     * Reads the statistic with index 2 as a long and returns 0 when its row does not exist. The
     * method closes its own cursor.
     */
    public static long getLastSuccessfulRequestTime(SQLiteDatabase database) {
        Cursor cursor = queryStatistic(database, 2);
        long value;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            value = cursor.getLong(cursor.getColumnIndexOrThrow("value"));
        } else {
            value = 0L;
        }
        cursor.close();
        return value;
    }

    /**
     * Joins words[start] through words[start + count - 1] with single spaces, and count should be
     * at least 1. Example: words a, b, c, d with start 1 and count 2 give b c. If the span runs
     * past the end of the array, it logs and returns an empty string.
     */
    public static String buildShingle(String[] words, int start, int count) {
        int end = count + start;
        if (words.length < end) {
            ba0.d("Unable to construct shingle");
            return "";
        }
        StringBuilder builder = new StringBuilder();
        while (true) {
            int last = end - 1;
            if (start >= last) {
                return builder.append(words[last]).toString();
            }
            builder.append(words[start]);
            builder.append(' ');
            start++;
        }
    }

    /**
     * Passes every stored blob to qp.I and collects the results in the order the query returns
     * rows; there is no ORDER BY. A row whose call throws lf2 is logged and skipped, so the list
     * can be shorter than the table.
     */
    public static ArrayList readSignals(SQLiteDatabase database) {
        ArrayList list = new ArrayList<>();
        Cursor cursor = database.query("offline_signal_contents", new String[]{"serialized_proto_data"}, null, null,
                null, null, null);
        while (cursor.moveToNext()) {
            byte[] blob = cursor.getBlob(cursor.getColumnIndexOrThrow("serialized_proto_data"));
            try {
                list.add(qp.I(blob));
            } catch (lf2 exception) {
                ba0.d("Unable to deserialize proto from offline signals database:");
                ba0.d(exception.getMessage());
            }
        }
        cursor.close();
        return list;
    }

    // Keeps at most capacity entries, dropping the smallest one when full.
    public static void offerTopHash(int capacity, long hash, String str, int i2, PriorityQueue queue) {
        hm entry = new hm(i2, hash, str);
        // When the queue is full, the new values are checked against the head's c and a fields.
        // The entry is dropped without changing the queue if either of those fields is larger.
        if (queue.size() == capacity && (((hm) queue.peek()).c > i2 || ((hm) queue.peek()).a > hash)) {
            return;
        }
        // contains uses the entry type's equals, so an entry equal to one already queued is not
        // added a second time.
        if (queue.contains(entry)) {
            return;
        }
        queue.add(entry);
        // Adding first and polling afterwards lets a new entry replace the head. The queue grows
        // by one only briefly and ends with at most capacity entries.
        if (queue.size() > capacity) {
            queue.poll();
        }
    }

    /**
     * Overwrites the blob stored for an existing timestamp, and inserts a new row only when the
     * update matches none. This keeps one row per timestamp.
     */
    public static void upsertSignal(SQLiteDatabase database, long timestamp, byte[] bytes) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("timestamp", Long.valueOf(timestamp));
        contentValues.put("serialized_proto_data", bytes);
        if (database.update("offline_signal_contents", contentValues, "timestamp = ?",
                new String[]{String.valueOf(timestamp)}) == 0) {
            database.insert("offline_signal_contents", null, contentValues);
        }
    }

    // Polynomial rolling hash over the first count words, modulo 1073807359.
    public static long computeHash(String[] words, int count) {
        // count must be between 1 and words.length. Each word's em.a value is offset by 2147483647
        // and reduced; then the running hash is multiplied by 16785407 and that term is added, all
        // modulo 1073807359. For two words the result is (t0 * 16785407 + t1) mod 1073807359,
        // where t0 and t1 are the reduced word terms.
        long hash = (em.a(words[0]) + 2147483647L) % 1073807359L;
        for (int i = 1; i < count; i++) {
            long shifted = hash * 16785407L % 1073807359L;
            hash = ((em.a(words[i]) + 2147483647L) % 1073807359L + shifted) % 1073807359L;
        }
        return hash;
    }

    /**
     * With completed false, only total_requests is incremented and succeeded is ignored. With
     * completed true, completed_requests is incremented, and failed_requests too when succeeded is
     * false. Each counter changes only if addStatistic created its row, because UPDATE affects no
     * rows otherwise.
     */
    public static void incrementRequestCounters(SQLiteDatabase database, boolean succeeded, boolean completed) {
        String sql;
        if (!completed) {
            sql = String.format("UPDATE offline_signal_statistics SET value = value+1 WHERE statistic_name = '%s'",
                    "total_requests");
        } else {
            database.execSQL(String.format(
                    "UPDATE offline_signal_statistics SET value = value+1 WHERE statistic_name = '%s'",
                    "completed_requests"));
            if (succeeded) {
                return;
            }
            sql = String.format("UPDATE offline_signal_statistics SET value = value+1 WHERE statistic_name = '%s'",
                    "failed_requests");
        }
        database.execSQL(sql);
    }

    /**
     * Ignores every response and has no effect.
     */
    @Override
    public void onResponse(RouteInfo routeInfo, ResponseInfo responseInfo) {}

    @Override
    public void e(Object o) {
        ((xs0) o).p();
    }

    /**
     * Each call returns a new, empty ArrayDeque, so no deque is shared between callers.
     */
    @Override
    public Object construct() {
        return new ArrayDeque<>();
    }

    @Override
    public void p() {}
}
