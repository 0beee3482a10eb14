// Stand-in for the Google Mobile Ads SDK's lenient message formatter (used by its precondition
// checks): each "%s" takes the next argument; arguments left over are appended in brackets.
package com.google.android.gms.internal.ads;

public final class so0 {
    private so0() {}

    public static String g(String template, Object... args) {
        String text = String.valueOf(template);
        if (args == null) {
            args = new Object[]{"(Object[])null"};
        }
        StringBuilder out = new StringBuilder(text.length() + 16 * args.length);
        int start = 0;
        int used = 0;
        while (used < args.length) {
            int at = text.indexOf("%s", start);
            if (at < 0) {
                break;
            }
            out.append(text, start, at);
            out.append(describe(args[used++]));
            start = at + 2;
        }
        out.append(text, start, text.length());
        if (used < args.length) {
            out.append(" [");
            out.append(describe(args[used++]));
            while (used < args.length) {
                out.append(", ");
                out.append(describe(args[used++]));
            }
            out.append(']');
        }
        return out.toString();
    }

    private static String describe(Object arg) {
        if (arg == null) {
            return "null";
        }
        try {
            return arg.toString();
        } catch (Exception e) {
            // Guava's Strings.lenientFormat builds this same text but first logs a warning with
            // the exception; this stub only returns the text.
            String name = arg.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(arg));
            return "<" + name + " threw " + e.getClass().getName() + ">";
        }
    }
}
