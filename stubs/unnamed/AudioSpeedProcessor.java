// Stand-in for the media engine's audio speed processor.
package unnamed;

public final class AudioSpeedProcessor {
    public final boolean keepPitch;

    private float speed = 1.0F;

    public AudioSpeedProcessor(boolean keepPitch) {
        this.keepPitch = keepPitch;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        return "audio speed " + speed;
    }
}
