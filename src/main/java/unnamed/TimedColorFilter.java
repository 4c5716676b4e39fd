/*
 * Immutable pairing of a LutFilter with its active span in µs.
 */
package unnamed;

/** A colour lookup table applied from startUs to endUs; Long.MAX_VALUE is an open end. */
public final class TimedColorFilter {
    public final LutFilter lut;

    public final long startUs;

    public final long endUs;

    public TimedColorFilter(LutFilter lut, long startUs, long endUs) {
        this.lut = lut;
        this.startUs = startUs;
        this.endUs = endUs;
    }

    @Override
    public String toString() {
        // An open end prints as end, for example timed <lut> from 0 to end.
        return "timed " + lut + " from " + startUs + " to " + (endUs == Long.MAX_VALUE ? "end" : endUs);
    }
}
