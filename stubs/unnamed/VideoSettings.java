// Stand-in for the media engine's video encoder settings.
package unnamed;

public final class VideoSettings {
    public final int mode;

    public final Object option;

    public VideoSettings(int mode, Object option) {
        this.mode = mode;
        this.option = option;
    }

    @Override
    public String toString() {
        return "mode " + mode + " option " + option;
    }
}
