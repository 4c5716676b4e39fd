/*
 * Holds one clip's outgoing transition as four immutable values. toString renders them for the
 * export's text account: for example, crossfade/overlap/linear with 500_000 gives "transition
 * crossfade/overlap/linear 500000us".
 */
package unnamed;

/**
 * The transition from a clip into the next one. It is enabled when it has a type and a positive
 * duration in µs.
 */
public final class TransitionSpec {
    public final String type;

    public final String mode;

    public final String style;

    public final long duration;

    public TransitionSpec(String type, String mode, String style, long duration) {
        this.type = type;
        this.mode = mode;
        this.style = style;
        this.duration = duration;
    }

    public boolean isEnabled() {
        // Mode and style play no part here, and a negative duration also counts as disabled.
        return type != null && duration > 0L;
    }

    @Override
    public String toString() {
        return "transition " + type + "/" + mode + "/" + style + " " + duration + "us";
    }
}
