/*
 * Starts the transcode: it gathers clip sequences, appends the request's extra effects to the
 * video effects and starts the Transcoder held in exportHandleRef. The request's clips form the
 * first sequence, and then each composition track adds one, in order. Any exception thrown while
 * building or starting ends the export through the phase counter with onError.
 */
package unnamed;

import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Ref;

/**
 * Builds the composition, the request's clips and then each composition track, and starts the
 * built transcoder on it.
 */
public final class ExportRunnable implements Runnable {
    private final ExportRequest request;

    private final List videoEffects;

    private final List audioEffects;

    private final Handler mainHandler;

    private final Ref.ObjectRef exportHandleRef;

    private final ExportCallback onError;

    private final VideoRendererPhaseCounter counter;

    private final File outputFile;

    public ExportRunnable(VideoRenderer renderer, ExportRequest request, List videoEffects,
                          List audioEffects, Handler mainHandler, Ref.ObjectRef exportHandleRef,
                          AtomicReference audioFilesRef, ExportCallback onError,
                          VideoRendererPhaseCounter counter, AtomicBoolean isCancelled,
                          AtomicBoolean videoPathDone, File outputFile, ExportCallback onProgress) {
        this.request = request;
        this.videoEffects = videoEffects;
        this.audioEffects = audioEffects;
        this.mainHandler = mainHandler;
        this.exportHandleRef = exportHandleRef;
        this.onError = onError;
        this.counter = counter;
        this.outputFile = outputFile;
    }

    @Override
    public void run() {
        try {
            List<List<Clip>> sequences = new ArrayList<>();
            // A null track key makes the request's own clips fall back straight to the request's
            // chroma key.
            sequences.add(keyed(request.clips, null));
            if (request.composition != null) {
                for (AudioTrack track : (List<AudioTrack>) request.composition.tracks) {
                    sequences.add(keyed(track.clips, track.chromaKey));
                }
            }
            // This mutates the list passed in, so the extra effects come after the request's own,
            // and they are added again if run() repeats.
            videoEffects.addAll(request.extraEffects);
            ((Transcoder) exportHandleRef.element).start(
                    sequences, videoEffects, audioEffects, request.includeAudio, outputFile.getPath());
        } catch (Exception e) {
            Logger2.error(Logger2.TAG, "Export failed to start: " + e);
            counter.finish(mainHandler, onError, "Export failed to start: " + e.getMessage());
        }
    }

    // A clip's key is its own, else (unless it is unkeyed) its track's, else the request's.
    private List<Clip> keyed(List<Clip> clips, ChromaKey trackKey) {
        List<Clip> keyedClips = new ArrayList<>();
        for (Clip clip : clips) {
            // Example: a clip with no key and unkeyed false, on a track keyed K, gets K; with
            // unkeyed true, it keeps its null key even when the track and the request are keyed.
            ChromaKey key = clip.chromaKey != null || clip.unkeyed ? clip.chromaKey
                    : trackKey != null ? trackKey : request.chromaKey;
            keyedClips.add(clip.withKey(key));
        }
        return keyedClips;
    }
}
