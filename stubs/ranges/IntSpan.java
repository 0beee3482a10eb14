// Stand-in for the Kotlin runtime's IntRange: first..last with step 1.
package ranges;

public final class IntSpan extends SteppedIntSpan {
    public static final IntSpan EMPTY = new IntSpan(1, 0);

    public IntSpan(int first, int last) {
        super(first, last, 1);
    }

    public boolean contains(int value) {
        return first <= value && value <= last;
    }

    @Override
    public String toString() {
        return first + ".." + last;
    }
}
