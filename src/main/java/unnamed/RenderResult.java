/*
 * Immutable pair of a rendered file path and its length in µs.
 */
package unnamed;

/** A pre-rendered file and its length in µs. */
public final class RenderResult {
    public final String path;

    public final long durationUs;

    public RenderResult(String path, long durationUs) {
        this.path = path;
        this.durationUs = durationUs;
    }
}
