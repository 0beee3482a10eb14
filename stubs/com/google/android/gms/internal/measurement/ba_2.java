// Stand-in for a measurement SDK flag holder: b supplies the current flags object. No flags server
// is reached, so every flag reads false until set.
package com.google.android.gms.internal.measurement;

public final class ba_2 {
    public static final ba_2 b = new ba_2();

    private final Flags flags = new Flags();

    public Flags a_7() {
        return flags;
    }

    public static final class Flags {
        public volatile boolean a;
        public volatile boolean t;

        public boolean a() {
            return a;
        }

        public boolean t() {
            return t;
        }
    }
}
