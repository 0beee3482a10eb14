// Stand-in for the Google Mobile Ads SDK's background initialization task (serial).
package z4;

import android.content.Context;

/** Initializes from the serial background thread; the same work as the pool's task. */
public final class q2_2 extends p2_2 {
    public q2_2(s2_2 owner, Context context) {
        super(owner, context);
    }
}
