/*
 * Value type for a chroma key, compared by colour and tolerance together.
 */
package unnamed;

/**
 * A chroma key: the ARGB colour made transparent and the tolerance around it.
 */
public final class ChromaKey {
    public final int color;

    public final float tolerance;

    public ChromaKey(int color, float tolerance) {
        this.color = color;
        this.tolerance = tolerance;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChromaKey && ((ChromaKey) other).color == color
                && ((ChromaKey) other).tolerance == tolerance;
    }

    @Override
    public int hashCode() {
        return 31 * color + Float.hashCode(tolerance);
    }

    @Override
    public String toString() {
        // Prints the colour as eight hex digits, alpha first, then the tolerance: colour
        // 0xFF00FF00 with tolerance 0.3 gives #FF00FF00~0.3.
        return String.format("#%08X~%s", color, tolerance);
    }
}
