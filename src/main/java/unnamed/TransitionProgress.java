/*
 * Maps one transition's progress onto the whole transition phase, reading the current index
 * through a shared IntRef.
 */
package unnamed;

import kotlin.jvm.internal.Ref;

/** Maps one transition's progress into the transition phase's. */
public final class TransitionProgress implements ProgressCallback {
    private final ProgressCallback onProgress;

    private final Ref.IntRef index;

    private final int count;

    public TransitionProgress(ProgressCallback onProgress, Ref.IntRef index, int count, int kind) {
        this.onProgress = onProgress;
        this.index = index;
        this.count = count;
    }

    @Override
    public void report(float fraction) {
        // Because index is a shared IntRef, a change to its element by the holder shows up here;
        // index 2 of 5 at 0.5 gives 2.5 / 5 = 0.5.
        onProgress.report((index.element + fraction) / count);
    }
}
