/*
 * Immutable holder of one track's float volume.
 */
package unnamed;

/** The mixer volume of one audio track. */
public final class TrackVolume {
    public final float volume;

    public TrackVolume(float volume) {
        this.volume = volume;
    }
}
