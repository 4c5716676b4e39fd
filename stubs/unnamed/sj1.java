// Stand-in for the protobuf runtime's empty byte array.
package unnamed;

public final class sj1 {
    public static final byte[] b = new byte[0];
}
