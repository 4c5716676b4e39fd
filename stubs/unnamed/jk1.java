// Stand-in for the protobuf runtime's parse exception.
package unnamed;

import com.google.protobuf.InvalidProtocolBufferException;

public final class jk1 extends InvalidProtocolBufferException {
    public jk1(String message) {
        super(message);
    }
}
