// Stand-in for the Google Mobile Ads SDK's client registry.
package z4;

/** {@link #f} is the registry; its {@link #b} is the ad-loader client. */
public final class p {
    public static final p f = new p();

    public final n_2 b = new n_2();

    private p() {
    }
}
