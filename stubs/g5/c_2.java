// Stand-in for the Google Mobile Ads SDK's native ad.
package g5;

import android.graphics.drawable.Drawable;

import com.google.android.gms.internal.ads.p30;

import java.util.List;

import adsdk.AdValueListener;

/** A loaded native ad and its assets. */
public abstract class c_2 {
    /** Destroys the ad. */
    public abstract void a();

    /** Body text, or null. */
    public abstract String b();

    /** Call-to-action text, or null. */
    public abstract String c();

    /** Headline. */
    public abstract String d();

    /** Icon, or null. */
    public abstract b_2 e();

    /** Images. */
    public abstract List<b_2> f();

    /** Sets the paid-event listener. */
    public abstract void h(AdValueListener listener);

    /** An image asset: {@link #b} is its drawable. */
    public static class b_2 {
        public final Drawable b;

        public b_2(Drawable drawable) {
            this.b = drawable;
        }

        public Drawable a() {
            return b;
        }
    }

    /** Told when a native ad has loaded. */
    public interface c_3 {
        void a(p30 nativeAd);
    }
}
