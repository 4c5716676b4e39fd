/*
 * Renders one reversed clip through TransitionRenderer.renderPiece into a reverse_ cache file and
 * returns its path with the span's length.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.Collections;

/** Pre-renders a clip's span played backwards into a cache file. */
public final class ReversePreRenderer {
    /** The rendered file with the span's length; throws when rendering failed. */
    public static ReverseResult render(Context context, String path, long startUs, long endUs,
                                       boolean withAudio, ProgressCallback progress) throws IOException {
        // Only the path, the span and reversed are set; every other field, including speed and
        // chroma key, is null or false.
        Clip reversed = new Clip(path, startUs, endUs, null, null, true, null, null, null, null, false, 0);
        String output = TransitionRenderer.renderPiece(context, "reverse_",
                Collections.singletonList(reversed), Collections.emptyList(), withAudio, progress);
        if (output == null) {
            throw new IOException("Reverse pre-render failed for " + path);
        }
        // The length is the source span: for example, 2,000,000 minus 500,000 gives 1,500,000 µs.
        return new ReverseResult(output, endUs - startUs);
    }
}
