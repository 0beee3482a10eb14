// Stand-in for the argument-count checks of the measurement SDK's script interpreter.
package com.google.android.gms.internal.measurement;

import java.util.List;

public final class u4_2 {
    private u4_2() {}

    /** At least min arguments. */
    public static void i(String name, int min, List<?> args) {
        if (args.size() < min) {
            throw new IllegalArgumentException(String.format("%s requires at least %s parameters", name, min));
        }
    }

    /** At most max arguments. */
    public static void j(String name, int max, List<?> args) {
        if (args.size() > max) {
            throw new IllegalArgumentException(String.format("%s requires at most %s parameters", name, max));
        }
    }
}
