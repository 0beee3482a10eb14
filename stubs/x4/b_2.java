// Stand-in for the Google Mobile Ads SDK's initialization-complete listener.
package x4;

public interface b_2 {
    /** Initialization has completed. */
    void a();
}
