// Stand-in for the Google Mobile Ads SDK's ad-loader builder task.
package z4;

import android.content.Context;

import com.google.android.gms.internal.ads.u00;

/** Asks the client for the builder of one ad unit's loader. */
public final class j_2 {
    private final n_2 client;
    private final Context context;
    private final String adUnitId;
    private final u00 adapterCreator;

    public j_2(n_2 client, Context context, String adUnitId, u00 adapterCreator) {
        this.client = client;
        this.context = context;
        this.adUnitId = adUnitId;
        this.adapterCreator = adapterCreator;
    }

    /** The builder (a g0_2). The context and remote flag are those of the caller. */
    public Object d(Context ctx, boolean remote) {
        return client.a(ctx != null ? ctx : context, adUnitId, adapterCreator);
    }
}
