// Stand-in for an R8-synthesized string helper (merged into androidx.activity by the shrinker).
package androidx.activity;

public final class o_2 {
    private o_2() {}

    public static String b(String prefix, int value) {
        return prefix + value;
    }
}
