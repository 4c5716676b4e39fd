/*
 * Maps one clip's index and fraction onto the whole reverse phase.
 */
package unnamed;

/** Maps one reversed clip's progress into the reverse phase's. */
public final class ReverseProgress implements ProgressCallback {
    private final int index;

    private final int total;

    private final ProgressCallback onProgress;

    public ReverseProgress(int index, int total, ProgressCallback onProgress) {
        this.index = index;
        this.total = total;
        this.onProgress = onProgress;
    }

    @Override
    public void report(float fraction) {
        // Example: clip index 1 of 4 at 0.5 reports 1.5 / 4 = 0.375.
        onProgress.report((index + fraction) / total);
    }
}
