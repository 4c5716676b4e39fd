/*
 * Computes how long a transition can last and how much source time each clip gives to it.
 */
package unnamed;

import kotlin.math.MathKt;

public final class TransitionPlanner {
    /**
     * Plans a blend between two clips with the given spans in µs. The blend's timeline length is
     * the request limited by each side's whole span at its speed (null or non-positive speeds
     * count as 1); the trims are the source time each side gives to it. Null when nothing can
     * blend.
     */
    public static TransitionWindow plan(long spanA, long spanB, long requestedUs, Float speedA,
                                        Float speedB) {
        double a = speedA != null && speedA > 0.0F ? speedA : 1.0;
        double b = speedB != null && speedB > 0.0F ? speedB : 1.0;
        // Example: spans 2,000,000 and 3,000,000, request 1,500,000 and speeds 2 and null give
        // min(1,500,000, 1,000,000, 3,000,000) = 1,000,000, so the trims are 2,000,000 and
        // 1,000,000.
        double timeline = Math.min(requestedUs, Math.min(spanA / a, spanB / b));
        if (timeline <= 0.0) {
            return null;
        }
        long length = MathKt.roundToLong(timeline);
        // A positive timeline under 0.5 µs still rounds to 0, hence the second check.
        if (length <= 0L) {
            return null;
        }
        return new TransitionWindow(length, MathKt.roundToLong(timeline * a),
                MathKt.roundToLong(timeline * b));
    }
}
