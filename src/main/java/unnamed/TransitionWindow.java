/*
 * Immutable result of planning one transition, all in µs. The trims can differ from the length, as
 * when 4 s of source are taken for 2 s of timeline.
 */
package unnamed;

/**
 * A transition's length on the timeline and the source time it takes from each side.
 */
public final class TransitionWindow {
    public final long length;

    public final long outgoingTrim;

    public final long incomingTrim;

    public TransitionWindow(long length, long outgoingTrim, long incomingTrim) {
        this.length = length;
        this.outgoingTrim = outgoingTrim;
        this.incomingTrim = incomingTrim;
    }
}
