// Stand-in for the Google Mobile Ads SDK's loader used when building one failed.
package z4;

import s4.e;

/** Never loading; hands requests to its placeholder. */
public final class a3_2 implements d0_2 {
    private final b3_2 placeholder;

    public a3_2(b3_2 placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public boolean g() {
        return false;
    }

    @Override
    public void h(e request) {
        placeholder.a(request);
    }
}
