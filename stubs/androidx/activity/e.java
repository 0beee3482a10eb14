// Stand-in for an R8-synthesized string helper (it was merged into androidx.activity by the shrinker).
package androidx.activity;

public final class e {
    private e() {}

    public static String c(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
