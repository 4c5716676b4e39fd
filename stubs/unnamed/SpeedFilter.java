// Stand-in for the media engine's video speed effect.
package unnamed;

public final class SpeedFilter {
    public final float speed;

    public SpeedFilter(float speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        return "speed " + speed;
    }
}
