/*
 * Offsets transition progress by the reverse weight and scales it by the transition weight.
 */
package unnamed;

/** Maps the transition phase's progress into the whole export's. */
public final class TransitionPhaseProgress implements ProgressCallback {
    private final ExportCallback onProgress;

    private final double reverseWeight;

    private final double transitionWeight;

    public TransitionPhaseProgress(ExportCallback onProgress, double reverseWeight, double transitionWeight) {
        this.onProgress = onProgress;
        this.reverseWeight = reverseWeight;
        this.transitionWeight = transitionWeight;
    }

    @Override
    public void report(float fraction) {
        // Example: reverse weight 0.2, transition weight 0.3 and fraction 0.5 report 0.35.
        onProgress.invoke(reverseWeight + transitionWeight * fraction);
    }
}
