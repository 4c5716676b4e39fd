/*
 * Immutable pair of a ChromaKey and an unkeyed flag, both set once in the constructor.
 */
package unnamed;

/** The key a transition blend uses, and whether it is emitted unkeyed. */
public final class ChromaResolution {
    public final ChromaKey key;

    public final boolean unkeyed;

    public ChromaResolution(ChromaKey key, boolean unkeyed) {
        this.key = key;
        this.unkeyed = unkeyed;
    }
}
