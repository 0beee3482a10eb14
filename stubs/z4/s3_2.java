// Stand-in for the Google Mobile Ads SDK's ad-listener adapter.
package z4;

import adsdk.AdLoadError;
import s4.c_2;

/** Passes the loader's events on to the app's ad listener. */
public final class s3_2 {
    public final c_2 listener;

    public s3_2(c_2 listener) {
        this.listener = listener;
    }

    public void d(AdLoadError error) {
        listener.d(error);
    }

    public void f() {
        listener.f();
    }
}
