// Stand-in for the Kotlin runtime's IntProgression: first..last by step.
package ranges;

public class SteppedIntSpan {
    public final int first;
    /** The last value actually reached from first by step (at most the given end). */
    public final int last;
    public final int step;

    public SteppedIntSpan(int first, int end, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        this.first = first;
        this.last = lastElement(first, end, step);
        this.step = step;
    }

    private static int lastElement(int first, int end, int step) {
        if (step > 0) {
            return first >= end ? end : end - (int) Math.floorMod((long) end - first, (long) step);
        }
        return first <= end ? end : end + (int) Math.floorMod((long) first - end, (long) -step);
    }

    public boolean isEmpty() {
        return step > 0 ? first > last : first < last;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SteppedIntSpan)) {
            return false;
        }
        SteppedIntSpan other = (SteppedIntSpan) o;
        return (isEmpty() && other.isEmpty())
                || (first == other.first && last == other.last && step == other.step);
    }

    @Override
    public int hashCode() {
        return isEmpty() ? -1 : 31 * (31 * first + last) + step;
    }

    @Override
    public String toString() {
        return step > 0 ? first + ".." + last + " step " + step : first + " downTo " + last + " step " + -step;
    }
}
