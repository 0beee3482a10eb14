// Stand-in for the Google Mobile Ads SDK's native ad loader.
package s4;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.ba0;

import z4.d0_2;

/** Sends requests to its loader {@link #c}. */
public final class d_2 {
    public final Context b;
    public final d0_2 c;

    public d_2(Context context, d0_2 loader) {
        this.b = context;
        this.c = loader;
    }

    public void a(e request) {
        try {
            c.h(request);
        } catch (RemoteException ex) {
            ba0.e("Failed to load ad.", ex);
        }
    }
}
