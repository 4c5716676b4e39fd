/*
 * Mutable holder with no logic of its own: a raw list of track volumes and a flag for the video's
 * own audio.
 */
package unnamed;

import java.util.List;

/** The audio mixer's volume for each composition track. */
public final class VolumeMixerFactory {
    public List trackVolumes;

    public boolean videoAudioPresent;

    public VolumeMixerFactory(int kind) {
    }
}
