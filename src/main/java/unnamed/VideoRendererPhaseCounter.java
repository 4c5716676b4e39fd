/*
 * The check runs on the main thread after posting, not at the call, so two threads may both call
 * finish and both post. The AtomicBoolean then lets only the first runnable the looper executes
 * reach the callback and drops the rest.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared by the parts of one export so that the caller gets exactly one final callback.
 */
public final class VideoRendererPhaseCounter {
    private final AtomicBoolean finished = new AtomicBoolean(false);

    public VideoRendererPhaseCounter(int phases) {
    }

    /** Delivers value on the main thread, unless another final callback was delivered first. */
    public void finish(Handler mainHandler, ExportCallback callback, Object value) {
        mainHandler.post(() -> {
            if (finished.compareAndSet(false, true)) {
                callback.invoke(value);
            }
        });
    }
}
