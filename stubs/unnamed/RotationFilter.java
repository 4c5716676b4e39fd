// Stand-in for the media engine's scale-and-rotate effect.
package unnamed;

public final class RotationFilter {
    public final float scaleX;

    public final float scaleY;

    public final float degrees;

    public RotationFilter(float scaleX, float scaleY, float degrees) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.degrees = degrees;
    }

    @Override
    public String toString() {
        return "rotation scale " + scaleX + "," + scaleY + " degrees " + degrees;
    }
}
