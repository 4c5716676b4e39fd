/*
 * Holds the list of AudioTrack values that ExportRunnable turns into extra sequences.
 */
package unnamed;

import java.util.List;

/** The composition tracks played beside the main clips. */
public final class AudioTrackGroup {
    public final List tracks;

    public AudioTrackGroup(List tracks) {
        this.tracks = tracks;
    }
}
