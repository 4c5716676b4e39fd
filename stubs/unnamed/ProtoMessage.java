// Stand-in for the protobuf runtime's message interface.
package unnamed;

import java.io.IOException;

public interface ProtoMessage {
    int getSerializedSize(Object unused);

    void writeTo(BufferedCodedOutput output) throws IOException;
}
