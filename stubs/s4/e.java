// Stand-in for the Google Mobile Ads SDK's native ad request.
package s4;

import android.os.Bundle;

/** An ad request; {@link #a} holds its extras. */
public final class e {
    public final Bundle a;

    public e(a_2 builder) {
        this.a = new Bundle(builder.extras);
    }

    public static final class a_2 {
        final Bundle extras = new Bundle();
    }
}
