// Stand-in for the protobuf runtime's message builder.
package unnamed;

public final class MessageBuilder {
    public final Object instance;

    public MessageBuilder(Object message) {
        this.instance = message;
    }

    /**
     * Empty here, while protobuf copies built instances.
     */
    public void copyOnWrite() {
    }

    public Object build() {
        return instance;
    }
}
