/*
 * Runs the export's pre-rendering and transcode in order on the calling thread, each phase feeding
 * its clip list to the next: reversed clips are rendered first, transition blends are built from
 * that result, and the final list goes to runExport. Each temp file list is published in a shared
 * ref before its phase runs, so ExportTask can delete the pieces mid-phase. Cancellation is seen
 * through the shared flag, and every ending path, whether success, error, exception or cancel,
 * deletes the temp files.
 */
package unnamed;

import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Ref;

/**
 * The export's slow path, on its own thread: reverse pre-rendering, transition pre-rendering,
 * then the transcode. The temp files go before the final callback; a phase that throws ends the
 * export with onError.
 */
public final class ExportWorker implements Runnable {
    private final ExportRequest request;

    private final VideoRenderer renderer;

    private final Ref.ObjectRef reverseTempRef;

    private final boolean hasReversedClips;

    private final AtomicBoolean isCancelled;

    private final Ref.ObjectRef transitionTempRef;

    private final ReversePhaseProgress reversePhase;

    private final boolean hasTransitions;

    private final TransitionPhaseProgress transitionPhase;

    private final Handler mainHandler;

    private final TempFileCleanup tempFiles;

    private final TranscodePhaseProgress transcodePhase;

    private final AtomicReference activeTranscoder;

    private final AtomicReference resolvedOutputRef;

    private final VideoRendererPhaseCounter counter;

    private final AtomicReference audioFilesRef;

    private final ExportCallback onComplete;

    private final ExportCallback onError;

    public ExportWorker(ExportRequest request, boolean needsReencode, VideoRenderer renderer,
                        Ref.ObjectRef reverseTempRef, boolean hasReversedClips, AtomicBoolean isCancelled,
                        Ref.ObjectRef transitionTempRef, ReversePhaseProgress reversePhase, boolean hasTransitions,
                        Ref.ObjectRef audioTempRef, TransitionPhaseProgress transitionPhase, Handler mainHandler,
                        TempFileCleanup tempFiles, TranscodePhaseProgress transcodePhase,
                        AtomicReference activeTranscoder, AtomicReference resolvedOutputRef,
                        VideoRendererPhaseCounter counter, AtomicReference audioFilesRef,
                        ExportCallback onComplete, ExportCallback onError) {
        this.request = request;
        this.renderer = renderer;
        this.reverseTempRef = reverseTempRef;
        this.hasReversedClips = hasReversedClips;
        this.isCancelled = isCancelled;
        this.transitionTempRef = transitionTempRef;
        this.reversePhase = reversePhase;
        this.hasTransitions = hasTransitions;
        this.transitionPhase = transitionPhase;
        this.mainHandler = mainHandler;
        this.tempFiles = tempFiles;
        this.transcodePhase = transcodePhase;
        this.activeTranscoder = activeTranscoder;
        this.resolvedOutputRef = resolvedOutputRef;
        this.counter = counter;
        this.audioFilesRef = audioFilesRef;
        this.onComplete = onComplete;
        this.onError = onError;
    }

    @Override
    public void run() {
        try {
            // Starts from the request's clips; each enabled phase replaces this list with its
            // output.
            List<Clip> clips = request.clips;
            if (hasReversedClips) {
                // A CopyOnWriteArrayList lets the cleanup iterate the list while the phase is
                // still adding to it, without ConcurrentModificationException.
                List<String> reverseTemps = new CopyOnWriteArrayList<>();
                // Published before the phase runs, so a cancel can delete the pieces already made.
                reverseTempRef.element = reverseTemps;
                clips = renderer.reverseClips(clips, request.includeAudio, isCancelled,
                        reverseTemps::add, reversePhase);
            }
            if (hasTransitions) {
                List<String> transitionTemps = new CopyOnWriteArrayList<>();
                transitionTempRef.element = transitionTemps;
                // Receives the reversed clips when the first phase ran, so transitions are built
                // over the reversed pieces.
                clips = renderer.buildTransitions(clips, request.includeAudio, request.chromaKey,
                        isCancelled, transitionTemps::add, transitionPhase);
            }
            // Checked once both phases finish; on cancel, no callback fires here, because
            // ExportTask reports the cancel itself.
            if (isCancelled.get()) {
                // A piece that finished after the cancel is deleted here.
                tempFiles.run();
                return;
            }
            // withClips copies the request, so the caller's request keeps its original clips.
            renderer.runExport(request.withClips(clips), transcodePhase,
                    path -> {
                        tempFiles.run();
                        onComplete.invoke(path);
                    },
                    message -> {
                        tempFiles.run();
                        onError.invoke(message);
                    },
                    isCancelled, mainHandler, activeTranscoder, resolvedOutputRef, counter,
                    audioFilesRef);
        } catch (Exception e) {
            Logger2.error(Logger2.TAG, "Export failed: " + e);
            // Cleanup runs before the error is reported, and the exception's message is appended
            // to the error text, for example Export failed: null when it has none.
            tempFiles.run();
            counter.finish(mainHandler, onError, "Export failed: " + e.getMessage());
        }
    }
}
