// Stand-in for the media engine's frame effect: kind 1 a Gaussian blur, kind 0 a frame-rate cap.
package unnamed;

public final class BlurFilter {
    public final float value;

    public final int kind;

    public BlurFilter(float value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return kind == 1 ? "blur sigma " + value : "frame rate cap " + value;
    }
}
