/*
 * Offsets transcode progress by the weights of the earlier phases and scales it by its own weight.
 */
package unnamed;

/** Maps the transcode phase's progress into the whole export's. */
public final class TranscodePhaseProgress implements ExportCallback {
    private final ExportCallback onProgress;

    private final double reverseWeight;

    private final double transitionWeight;

    private final double transcodeWeight;

    public TranscodePhaseProgress(ExportCallback onProgress, double reverseWeight, double transitionWeight,
                     double transcodeWeight) {
        this.onProgress = onProgress;
        this.reverseWeight = reverseWeight;
        this.transitionWeight = transitionWeight;
        this.transcodeWeight = transcodeWeight;
    }

    @Override
    public void invoke(Object fraction) {
        // Example: weights 0.2, 0.2 and 0.6 with fraction 0.5 report 0.7; fraction 1 reports the
        // sum of the weights, which is 1.0 when they add to 1.
        onProgress.invoke(reverseWeight + transitionWeight + transcodeWeight * ((Number) fraction).doubleValue());
    }
}
