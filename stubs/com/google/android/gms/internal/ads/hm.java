// Stand-in for the ads SDK's shingle hash entry kept in a bounded priority queue.
package com.google.android.gms.internal.ads;

public final class hm implements Comparable<hm> {
    public final long a;
    public final String b;
    public final int c;

    public hm(int c, long a, String b) {
        this.c = c;
        this.a = a;
        this.b = b;
    }

    /** Ordered by c, then by hash, so the queue head is the weakest entry. */
    @Override
    public int compareTo(hm other) {
        if (c != other.c) {
            return Integer.compare(c, other.c);
        }
        return Long.compare(a, other.a);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof hm)) {
            return false;
        }
        hm other = (hm) o;
        return a == other.a && c == other.c && (b == null ? other.b == null : b.equals(other.b));
    }

    @Override
    public int hashCode() {
        return (Long.hashCode(a) * 31 + c) * 31 + (b == null ? 0 : b.hashCode());
    }
}
