/*
 * Mutable export request whose optional fields are null or empty when unused, plus a copy method
 * that swaps only the clip list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * What to export: the clips, the effects over the whole output and the output's settings. Null
 * settings leave the matching effect out.
 */
public final class ExportRequest implements Cloneable {
    public List<Clip> clips;

    public String outputFormat;

    public String outputPath;

    /**
     * Audio is included unless a caller clears this.
     */
    public boolean includeAudio = true;

    public Integer rotation;

    public boolean flipHorizontal;

    public boolean flipVertical;

    /**
     * The lists start empty rather than null, so readers can iterate them without a null check.
     */
    public List<ColorFilterSpec> colorFilters = new ArrayList<>();

    public Double blurIntensity;

    public Float playbackSpeed;

    public Integer maxFrameRate;

    public Integer videoBitrate;

    public Object videoOption;

    public ChromaKey chromaKey;

    public AudioTrackGroup composition;

    public List trackVolumes = new ArrayList<>();

    /** Engine effects added after the request's own video effects. */
    public List extraEffects = new ArrayList<>();

    public ExportRequest(List<Clip> clips, String outputFormat) {
        this.clips = clips;
        this.outputFormat = outputFormat;
    }

    /** The same request with other clips. */
    public ExportRequest withClips(List<Clip> clips) {
        try {
            // Object.clone is shallow: the copy shares colorFilters, trackVolumes, extraEffects
            // and every other reference with this request.
            ExportRequest copy = (ExportRequest) clone();
            copy.clips = clips;
            return copy;
        } catch (CloneNotSupportedException e) {
            // Unreachable, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
