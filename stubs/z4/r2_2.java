// Stand-in for the Google Mobile Ads SDK's initialization-complete relay.
package z4;

/** Tells the initialization state that the settings manager has finished. */
public final class r2_2 {
    private final s2_2 owner;

    public r2_2(s2_2 owner) {
        this.owner = owner;
    }

    public void a() {
        owner.onInitialized();
    }
}
