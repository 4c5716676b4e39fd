// Stand-in for an outside library's input stream over another stream.
package unnamed;

import java.io.FilterInputStream;
import java.io.InputStream;

public final class fb0 extends FilterInputStream {
    public fb0(InputStream in) {
        super(in);
    }
}
