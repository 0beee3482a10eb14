/*
 * A Retrofit callback for one report post that only logs. onResponse closes any body and logs the
 * path as accepted or refused together with the status code. onFailure logs the posted JSON along
 * with the error.
 */
package report;

import android.util.Log;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Logs the outcome of one report post; {@link #body} is what was posted. */
public final class ReportCallback implements Callback<ResponseBody> {
    private static final String TAG = "Report";

    public final JsonObject body;

    public ReportCallback(JsonObject body) {
        this.body = body;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            // The body is never read, so it is closed here to release its connection.
            responseBody.close();
        }
        // A refused post still arrives here as a response, and isSuccessful tells 2xx codes from
        // the rest.
        if (response.isSuccessful()) {
            Log.i(TAG, "Report " + call.request().url().encodedPath() + " accepted: " + response.code());
        } else {
            Log.w(TAG, "Report " + call.request().url().encodedPath() + " refused: " + response.code());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.w(TAG, "Report " + call.request().url().encodedPath() + " failed: " + body, t);
    }
}
