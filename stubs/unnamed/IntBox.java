// Stand-in for kotlin's captured int reference.
package unnamed;

public final class IntBox {
    public int value;
}
