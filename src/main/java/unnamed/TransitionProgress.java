package unnamed;

/** Maps one transition's progress into the transition phase's. */
public final class TransitionProgress implements ProgressCallback {
    private final ProgressCallback onProgress;

    private final IntBox index;

    private final int count;

    public TransitionProgress(ProgressCallback onProgress, IntBox index, int count, int kind) {
        this.onProgress = onProgress;
        this.index = index;
        this.count = count;
    }

    @Override
    public void report(float fraction) {
        onProgress.report((index.value + fraction) / count);
    }
}
