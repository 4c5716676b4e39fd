/*
 * Holds one composition track's clips and its fallback chroma key; ExportRunnable reads both when
 * it builds that track's sequence.
 */
package unnamed;

import java.util.List;

/** A composition track: its clips and the chroma key they fall back to. */
public final class AudioTrack {
    public final List clips;

    public final ChromaKey chromaKey;

    public AudioTrack(List clips, ChromaKey chromaKey) {
        this.clips = clips;
        this.chromaKey = chromaKey;
    }
}
