// Stand-in for the protobuf runtime's byte string; the work is protobuf-javalite's.
package unnamed;

import com.google.protobuf.ByteString;

public final class ao {
    public final ByteString bytes;

    public ao(ByteString bytes) {
        this.bytes = bytes;
    }

    public static ao h(byte[] source, int offset, int length) {
        return new ao(ByteString.copyFrom(source, offset, length));
    }

    public int size() {
        return bytes.size();
    }

    public void i(byte[] target, int count) {
        bytes.copyTo(target, 0, 0, count);
    }
}
