// Stand-in for the protobuf runtime's message builder.
package unnamed;

public final class x61 {
    public final Object Y;

    public x61(Object message) {
        this.Y = message;
    }

    public void c() {
    }

    public Object a() {
        return Y;
    }
}
