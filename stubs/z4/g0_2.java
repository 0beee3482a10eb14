// Stand-in for the Google Mobile Ads SDK's native ad-loader builder.
package z4;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.q30;

/** Collects the loaded-ad listener (C2) and the ad listener (G4), then builds the loader (b). */
public final class g0_2 {
    final Context context;
    final String adUnitId;
    q30 nativeListener;
    s3_2 adListener;

    public g0_2(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void C2(q30 listener) throws RemoteException {
        this.nativeListener = listener;
    }

    public void G4(s3_2 listener) throws RemoteException {
        this.adListener = listener;
    }

    public d0_2 b() throws RemoteException {
        return new e0_2(this);
    }
}
