// Stand-in for the protobuf runtime's message builder.
package unnamed;

public final class MessageBuilder {
    public final Object Y;

    public MessageBuilder(Object message) {
        this.Y = message;
    }

    public void c() {
    }

    public Object a() {
        return Y;
    }
}
