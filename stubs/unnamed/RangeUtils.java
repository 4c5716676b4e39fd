// Stand-in for kotlin's range helpers.
package unnamed;

public final class RangeUtils {
    public static IndexRange until(int from, int to) {
        return new IndexRange(from, to - 1);
    }

    public static float coerceAtLeast(float value, float minimum) {
        return Math.max(value, minimum);
    }
}
