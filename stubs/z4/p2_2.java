// Stand-in for the Google Mobile Ads SDK's background initialization task (pool).
package z4;

import android.content.Context;

/** Initializes from a background pool thread. */
public class p2_2 implements Runnable {
    private final s2_2 owner;
    private final Context context;

    public p2_2(s2_2 owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        owner.e(context);
    }
}
