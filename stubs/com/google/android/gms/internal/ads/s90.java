// Stand-in for the Google Mobile Ads SDK's background executors.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** a: a pool for parallel work; b: one serial background thread. */
public final class s90 {
    public static final ExecutorService a = Executors.newCachedThreadPool(daemon("ads-pool"));
    public static final Executor b = Executors.newSingleThreadExecutor(daemon("ads-serial"));

    private s90() {
    }

    private static ThreadFactory daemon(final String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }
}
