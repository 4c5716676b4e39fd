// Stand-in for kotlin's collection support calls.
package unnamed;

public final class CollectionSupport {
    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static SetBuilder build(SetBuilder builder) {
        return builder;
    }
}
