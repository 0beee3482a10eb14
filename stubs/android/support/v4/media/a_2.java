// Stand-in for the Google Mobile Ads SDK's full-screen content callback.
package android.support.v4.media;

/** Events of a full-screen ad; each does nothing unless overridden. */
public abstract class a_2 {
    /** The ad failed to show. */
    public void B() {
    }

    /** The ad is showing full screen. */
    public void E() {
    }

    /** The ad made an impression. */
    public void G() {
    }

    /** The ad was clicked. */
    public void r() {
    }

    /** The ad was dismissed. */
    public void s() {
    }
}
