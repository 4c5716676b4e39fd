// Stand-in for the protobuf runtime's byte string; the work is protobuf-javalite's.
package unnamed;

import com.google.protobuf.ByteString;

public final class ProtoBytes {
    public final ByteString bytes;

    public ProtoBytes(ByteString bytes) {
        this.bytes = bytes;
    }

    public static ProtoBytes h(byte[] source, int offset, int length) {
        return new ProtoBytes(ByteString.copyFrom(source, offset, length));
    }

    public int size() {
        return bytes.size();
    }

    public void i(byte[] target, int count) {
        bytes.copyTo(target, 0, 0, count);
    }
}
