// Stand-in for the Google Mobile Ads SDK's background initialization task (serial).
package z4;

import android.content.Context;

/** Initializes from the serial background thread. */
public final class q2_2 implements Runnable {
    private final s2_2 owner;
    private final Context context;

    public q2_2(s2_2 owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        owner.e(context);
    }
}
