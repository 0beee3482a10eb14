// Stand-in for the Google Mobile Ads SDK's ad listener.
package s4;

import adsdk.AdLoadError;

/** Events of an ad; each does nothing unless overridden. */
public abstract class c_2 {
    /** Clicked. */
    public void I() {
    }

    /** Closed. */
    public void b() {
    }

    /** Failed to load. */
    public void d(AdLoadError error) {
    }

    /** Impression. */
    public void e() {
    }

    /** Loaded. */
    public void f() {
    }

    /** Opened. */
    public void g() {
    }
}
