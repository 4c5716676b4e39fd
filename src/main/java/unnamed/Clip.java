/*
 * Immutable clip record built through a constructor whose defaults bitmask nulls or clears chosen
 * fields, with copy and withKey deriving new clips from an existing one. Bits 0 to 10 of the mask
 * match the eleven fields in declaration order.
 */
package unnamed;

/**
 * One clip of the timeline: a trimmed span of a source file with its playback settings.
 */
public final class Clip {
    public final String path;

    public final Long startUs;

    public final Long endUs;

    public final Float volume;

    public final Float speed;

    public final boolean reversed;

    public final TransitionSpec transition;

    public final Object option7;

    public final Object option8;

    public final ChromaKey chromaKey;

    public final boolean unkeyed;

    /** Bit i of defaults set gives field i (in parameter order) its default, null or false. */
    public Clip(String path, Long startUs, Long endUs, Float volume, Float speed, boolean reversed,
                TransitionSpec transition, Object option7, Object option8, ChromaKey chromaKey,
                boolean unkeyed, int defaults) {
        this.path = (defaults & 1) != 0 ? null : path;
        this.startUs = (defaults & 2) != 0 ? null : startUs;
        this.endUs = (defaults & 4) != 0 ? null : endUs;
        this.volume = (defaults & 8) != 0 ? null : volume;
        this.speed = (defaults & 16) != 0 ? null : speed;
        // The boolean fields default to false: with the 32 bit set, reversed is false whatever the
        // argument, and the 1024 bit does the same for unkeyed.
        this.reversed = (defaults & 32) == 0 && reversed;
        this.transition = (defaults & 64) != 0 ? null : transition;
        this.option7 = (defaults & 128) != 0 ? null : option7;
        this.option8 = (defaults & 256) != 0 ? null : option8;
        this.chromaKey = (defaults & 512) != 0 ? null : chromaKey;
        this.unkeyed = (defaults & 1024) == 0 && unkeyed;
    }

    /**
     * Bit i of keep set keeps c's field i. A clear bit takes path, startUs or endUs from the
     * arguments for bits 0 to 2, and the default for the other fields.
     */
    public static Clip copy(Clip c, String path, Long startUs, Long endUs, int keep) {
        // The mask ~keep & 2040 covers only bits 3 to 10, so a clear keep bit there defaults the
        // field, while bits 0 to 2 never default. For example, keep 7 gives 2040 and a clip with
        // only path and span, and keep 2047 gives 0 and a full copy.
        return new Clip(
                (keep & 1) != 0 ? c.path : path,
                (keep & 2) != 0 ? c.startUs : startUs,
                (keep & 4) != 0 ? c.endUs : endUs,
                c.volume, c.speed, c.reversed, c.transition, c.option7, c.option8, c.chromaKey,
                c.unkeyed, ~keep & 2040);
    }

    /** The same clip with another chroma key. */
    public Clip withKey(ChromaKey key) {
        // Passing 0 as defaults keeps every other field, including unkeyed, as it is.
        return new Clip(path, startUs, endUs, volume, speed, reversed, transition, option7, option8,
                key, unkeyed, 0);
    }
}
