/*
 * Converts a 4x5 colour matrix into a 33-point 3D lookup table by applying the matrix to every
 * grid colour.
 */
package unnamed;

import java.util.List;

public final class MatrixUtils {
    public static final int LUT_SIZE = 33;

    /**
     * A 33x33x33 cube, indexed [r][g][b], of the ARGB colours that the 4x5 row-major matrix makes
     * of each grid colour. The matrix's offset column is in 0-255 units.
     */
    public static int[][][] toLut(List matrix) {
        // Only the first 20 entries are read; a shorter list or a non-Number entry throws.
        double[] m = new double[20];
        for (int i = 0; i < 20; i++) {
            m[i] = ((Number) matrix.get(i)).doubleValue();
        }
        int[][][] cube = new int[LUT_SIZE][LUT_SIZE][LUT_SIZE];
        for (int r = 0; r < LUT_SIZE; r++) {
            for (int g = 0; g < LUT_SIZE; g++) {
                for (int b = 0; b < LUT_SIZE; b++) {
                    // Input alpha is fixed at 255, so every source colour is treated as opaque.
                    double[] in = {level(r), level(g), level(b), 255.0};
                    int argb = 0;
                    for (int row = 0; row < 4; row++) {
                        double v = m[row * 5 + 4];
                        for (int col = 0; col < 4; col++) {
                            v += m[row * 5 + col] * in[col];
                        }
                        // Rounded and then clamped to 0-255 before the shift, so one channel never
                        // spills into another's byte.
                        int c = (int) Math.max(0L, Math.min(255L, Math.round(v)));
                        // Rows are red, green, blue, alpha; ARGB keeps alpha in the top byte.
                        argb |= c << (row == 3 ? 24 : 16 - row * 8);
                    }
                    cube[r][g][b] = argb;
                }
            }
        }
        return cube;
    }

    private static double level(int i) {
        // Spreads the 33 steps over 0-255 and rounds: index 16 gives 127.5, which rounds to 128,
        // and index 32 gives 255.
        return Math.round(i * 255.0 / (LUT_SIZE - 1));
    }
}
