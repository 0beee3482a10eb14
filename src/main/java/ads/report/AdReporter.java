package ads.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brarotec.happyness.cc.R;
import com.brarotec.happyness.cc.app.HappyApplication;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import adsdk.AdValue;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import report.ReportCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Client of the report backend: the new-user report (posted by HomeActivity through {@link #api}),
 * the click type, the device's public address and ad impressions with their value. The base URL is
 * the string resource report_base_url, or the system property happy.report.url when set. Callbacks
 * run on the main thread.
 */
public final class AdReporter {
    public static final String URL_PROPERTY = "happy.report.url";
    public static final String CLICK_TYPE_PATH = "/yip/passion/clk";
    public static final String IP_PATH = "/yip/passion/ip";
    public static final String IMPRESSION_PATH = "/yip/passion/imp";

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static volatile AdReporter instance;

    public final String baseUrl;
    public final ReportApi api;

    /** The backend's calls; paths are absolute on the base URL's host. */
    public interface ReportApi {
        @POST
        Call<ResponseBody> post(@Url String path, @Body RequestBody body, @HeaderMap Map<String, String> headers);

        @GET
        Call<ResponseBody> get(@Url String path, @HeaderMap Map<String, String> headers);
    }

    private AdReporter(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        Handler main = new Handler(Looper.getMainLooper());
        this.api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(main::post)
                .build()
                .create(ReportApi.class);
    }

    /** The reporter for the current base URL (rebuilt when the setting has changed). */
    public static AdReporter getInstance() {
        String url = baseUrlSetting();
        AdReporter reporter = instance;
        if (reporter == null || !reporter.baseUrl.equals(url)) {
            synchronized (AdReporter.class) {
                reporter = instance;
                if (reporter == null || !reporter.baseUrl.equals(url)) {
                    reporter = new AdReporter(url);
                    instance = reporter;
                }
            }
        }
        return reporter;
    }

    /** The base URL setting, ending with '/'. */
    public static String baseUrlSetting() {
        String url = System.getProperty(URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            url = HappyApplication.instance.getString(R.string.report_base_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /** Asks the backend for the click type; the body is the type. */
    public void requestClickType(Callback<ResponseBody> callback) {
        api.get(CLICK_TYPE_PATH, headers()).enqueue(callback);
    }

    /** Asks the backend for this device's address as it sees it; the body is a JSON object. */
    public void fetchIp(Callback<ResponseBody> callback) {
        api.get(IP_PATH, headers()).enqueue(callback);
    }

    /**
     * Posts one ad impression: the placement name, the ad unit id that served it, the request
     * tag, the format ("native", "intersitial") and the ad's value.
     */
    public void reportImpression(AdValue value, String name, String unitId, String tag, String format) {
        JsonObject body = baseParams();
        body.addProperty("ad_name", name);
        body.addProperty("ad_unit_id", unitId);
        body.addProperty("ad_tag", tag);
        body.addProperty("ad_format", format);
        body.addProperty("value_micros", value.getValueMicros());
        body.addProperty("currency", value.getCurrencyCode());
        body.addProperty("precision", value.getPrecisionType());
        RequestBody requestBody = RequestBody.create(body.toString(), JSON);
        api.post(IMPRESSION_PATH, requestBody, headers()).enqueue(new ReportCallback(body));
    }

    /** Facts about the app and the device that every report carries. */
    public static JsonObject baseParams() {
        JsonObject params = new JsonObject();
        Context context = HappyApplication.instance;
        params.addProperty("package", context.getPackageName());
        params.addProperty("version_name", versionName(context));
        params.addProperty("os", "android");
        params.addProperty("os_version", Build.VERSION.RELEASE);
        params.addProperty("sdk_int", Build.VERSION.SDK_INT);
        params.addProperty("brand", Build.BRAND);
        params.addProperty("model", Build.MODEL);
        params.addProperty("locale", Locale.getDefault().toLanguageTag());
        params.addProperty("time_zone", TimeZone.getDefault().getID());
        params.addProperty("timestamp", System.currentTimeMillis());
        return params;
    }

    /** Headers of every call. */
    public static HashMap<String, String> headers() {
        Context context = HappyApplication.instance;
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("X-App-Package", context.getPackageName());
        headers.put("X-App-Version", versionName(context));
        return headers;
    }

    private static String versionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
