/*
 * Plain holder of a colour matrix list and an optional time span in µs, all set once in the
 * constructor.
 */
package unnamed;

import java.util.List;

/**
 * A 4x5 row-major colour matrix, applied from startUs to endUs, or to the whole export when both
 * are null.
 */
public final class ColorFilterSpec {
    public final List matrix;

    public final Long startUs;

    public final Long endUs;

    public ColorFilterSpec(List matrix, Long startUs, Long endUs) {
        this.matrix = matrix;
        this.startUs = startUs;
        this.endUs = endUs;
    }
}
