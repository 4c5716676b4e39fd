/*
 * Renders short pieces through a Transcoder into cache files. render blends two source segments
 * with one TransitionSpec effect, and renderPiece, also used for reverse pieces, runs a single
 * sequence and reports whether the transcoder signalled completion.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** Pre-renders the blend between the outgoing and the incoming segment into a cache file. */
public final class TransitionRenderer {
    /** The rendered file with the transition's length, or null when rendering failed. */
    public static RenderResult render(Context context, String outgoingPath, long outgoingStartUs,
                                      long outgoingEndUs, String incomingPath, long incomingStartUs,
                                      long incomingEndUs, String type, String mode, String style,
                                      boolean withAudio, long durationUs, ProgressCallback progress) {
        // Both segments set only the path and the span; every other field is null or false.
        List<Clip> segments = Arrays.asList(
                new Clip(outgoingPath, outgoingStartUs, outgoingEndUs, null, null, false, null, null,
                        null, null, false, 0),
                new Clip(incomingPath, incomingStartUs, incomingEndUs, null, null, false, null, null,
                        null, null, false, 0));
        String path = renderPiece(context, "transition_", segments,
                Collections.singletonList(new TransitionSpec(type, mode, style, durationUs)),
                withAudio, progress);
        // The length is the durationUs argument; it is not measured from the file.
        return path != null ? new RenderResult(path, durationUs) : null;
    }

    /** Asks the engine for one piece into a new cache file: its path, or null when it failed. */
    static String renderPiece(Context context, String prefix, List<Clip> clips, List effects,
                              boolean withAudio, ProgressCallback progress) {
        // A random UUID in the name keeps pieces with the same prefix from sharing a file.
        File output = new File(context.getCacheDir(), prefix + UUID.randomUUID() + ".mp4");
        // A one-element array lets the anonymous listener set the flag, since captured locals must
        // be effectively final.
        boolean[] completed = {false};
        Transcoder transcoder = new Transcoder(context);
        transcoder.listeners.add(new Transcoder.Listener() {
            @Override
            public void onCompleted() {
                completed[0] = true;
            }

            @Override
            public void onError(int code, String message) {
                Logger2.warn(Logger2.TAG, "Pre-render failed with code " + code + ": " + message);
            }

            @Override
            public void onProgress(float fraction) {
                progress.report(fraction);
            }
        });
        // One sequence holding all the given clips, and no audio effects.
        transcoder.build().start(Collections.singletonList(clips), effects, Collections.emptyList(),
                withAudio, output.getPath());
        // The flag is read as soon as start returns, so a path comes back only when onCompleted
        // fired before that; an error only logs and leaves the flag false.
        return completed[0] ? output.getPath() : null;
    }
}
