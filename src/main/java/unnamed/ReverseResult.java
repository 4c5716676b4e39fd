/*
 * Immutable pair of a reversed file path and its length in µs.
 */
package unnamed;

/** A pre-rendered file and its length in µs. */
public final class ReverseResult {
    public final String path;

    public final long durationUs;

    public ReverseResult(String path, long durationUs) {
        this.path = path;
        this.durationUs = durationUs;
    }
}
