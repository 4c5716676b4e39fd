/*
 * Scales reverse-phase progress by the phase's weight before passing it to the export callback.
 */
package unnamed;

/** Maps the reverse phase's progress into the whole export's. */
public final class ReversePhaseProgress implements ProgressCallback {
    private final ExportCallback onProgress;

    private final double reverseWeight;

    public ReversePhaseProgress(ExportCallback onProgress, double reverseWeight) {
        this.onProgress = onProgress;
        this.reverseWeight = reverseWeight;
    }

    @Override
    public void report(float fraction) {
        // Example: weight 0.3 and fraction 0.5 report 0.15.
        onProgress.invoke(reverseWeight * fraction);
    }
}
