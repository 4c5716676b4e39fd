// Stand-in for the protobuf runtime's message interface.
package unnamed;

import java.io.IOException;

public interface d71 {
    int a(Object unused);

    void b(c20 output) throws IOException;
}
