/*
 * Cancels an export in a fixed order: it sets the shared flag, stops the transcoder, removes the
 * files the export produced and finally reports through the phase counter. It shares the cancel
 * flag, the transcoder reference and the temp refs with ExportWorker and ExportListener.
 */
package unnamed;

import android.os.Handler;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Ref;

/**
 * Cancels an export: stops the active transcode, deletes the temp files, the audio files and the
 * output, and reports the cancel through onError.
 */
public final class ExportTask implements Runnable {
    private final AtomicBoolean isCancelled;

    private final Handler mainHandler;

    private final AtomicReference activeTranscoder;

    private final VideoRendererPhaseCounter counter;

    private final AtomicReference audioFilesRef;

    private final TempFileCleanup tempFiles;

    private final AtomicReference resolvedOutputRef;

    private final ExportCallback onError;

    public ExportTask(AtomicBoolean isCancelled, Handler mainHandler, AtomicReference activeTranscoder,
                      VideoRendererPhaseCounter counter, VideoRenderer renderer,
                      AtomicReference audioFilesRef, Ref.ObjectRef reverseTempRef, Ref.ObjectRef transitionTempRef,
                      Ref.ObjectRef audioTempRef, ExportRequest request, AtomicReference resolvedOutputRef,
                      ExportCallback onError) {
        this.isCancelled = isCancelled;
        this.mainHandler = mainHandler;
        this.activeTranscoder = activeTranscoder;
        this.counter = counter;
        this.audioFilesRef = audioFilesRef;
        // Reads the same three refs as the worker's own cleanup, so the pieces made so far are
        // deleted.
        this.tempFiles = new TempFileCleanup(reverseTempRef, transitionTempRef, audioTempRef, 0);
        this.resolvedOutputRef = resolvedOutputRef;
        this.onError = onError;
    }

    @Override
    public void run() {
        // Set before anything else, so ExportListener ignores any progress, completion or error
        // arriving from here on.
        isCancelled.set(true);
        Transcoder transcoder = (Transcoder) activeTranscoder.get();
        // Null when no transcoder has been stored yet; in that case only the cancel flag, which
        // ExportWorker checks after pre-rendering, stops the work.
        if (transcoder != null) {
            transcoder.cancel();
        }
        tempFiles.run();
        VideoRenderer.deleteAudioFiles((List) audioFilesRef.get());
        File output = (File) resolvedOutputRef.get();
        if (output != null) {
            output.delete();
        }
        // The caller receives the message Export cancelled through onError, even when no transcode
        // had begun.
        counter.finish(mainHandler, onError, "Export cancelled");
    }
}
