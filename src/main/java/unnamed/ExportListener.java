/*
 * Filters the transcoder's listener events through a shared cancel flag and routes the final
 * result through the phase counter on the main handler. Progress and completion are dropped once
 * isCancelled is set, while an error still deletes the output file first.
 */
package unnamed;

import android.os.Handler;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Passes the transcoder's events on: progress, then 1.0 and the output path on completion, or
 * the error message once the partial output is deleted. Nothing is passed on after cancel.
 */
public final class ExportListener implements Transcoder.Listener {
    private final AtomicBoolean isCancelled;

    private final VideoRendererPhaseCounter counter;

    private final ExportCallback onProgress;

    private final ExportCallback onComplete;

    private final File outputFile;

    private final ExportCallback onError;

    private final Handler mainHandler;

    public ExportListener(AtomicBoolean videoPathDone, AtomicBoolean isCancelled,
                          VideoRendererPhaseCounter counter, ExportCallback onProgress,
                          ExportRequest request, ExportCallback onComplete, File outputFile,
                          ExportCallback onError, Handler mainHandler, VideoRenderer renderer) {
        this.isCancelled = isCancelled;
        this.counter = counter;
        this.onProgress = onProgress;
        this.onComplete = onComplete;
        this.outputFile = outputFile;
        this.onError = onError;
        this.mainHandler = mainHandler;
    }

    @Override
    public void onProgress(float fraction) {
        // Checked on every event, so progress stops as soon as ExportTask sets the flag.
        if (!isCancelled.get()) {
            onProgress.invoke((double) fraction);
        }
    }

    @Override
    public void onCompleted() {
        if (isCancelled.get()) {
            return;
        }
        // The lambda reports 1.0 before the path, so the caller sees full progress ahead of
        // completion.
        counter.finish(mainHandler, path -> {
            onProgress.invoke(1.0);
            onComplete.invoke(path);
        }, outputFile.getPath());
    }

    @Override
    public void onError(int code, String message) {
        // The output is deleted before the cancel check, so a failed partial file is removed even
        // when the export was already cancelled.
        outputFile.delete();
        if (!isCancelled.get()) {
            Logger2.error(Logger2.TAG, "Export failed with code " + code + ": " + message);
            counter.finish(mainHandler, onError, message);
        }
    }
}
