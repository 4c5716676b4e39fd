// Stand-in for the protobuf runtime's message interface.
package unnamed;

import java.io.IOException;

public interface ProtoMessage {
    int a(Object unused);

    void b(BufferedCodedOutput output) throws IOException;
}
