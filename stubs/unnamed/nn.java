// Stand-in for kotlin's check failure.
package unnamed;

public final class nn {
    public static void i(String message) {
        throw new IllegalStateException(message);
    }
}
