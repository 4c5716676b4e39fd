// Stand-in for the media engine's 3D lookup-table colour effect.
package unnamed;

public final class LutFilter {
    public final int[][][] cube;

    private LutFilter(int[][][] cube) {
        this.cube = cube;
    }

    public static LutFilter create(int[][][] cube) {
        return new LutFilter(cube);
    }

    @Override
    public String toString() {
        int last = cube.length - 1;
        return String.format("lut %dx%dx%d black #%08X white #%08X", cube.length, cube.length, cube.length,
                cube[0][0][0], cube[last][last][last]);
    }
}
