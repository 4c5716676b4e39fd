// Stand-in for an outside library's input stream over another stream.
package unnamed;

import java.io.FilterInputStream;
import java.io.InputStream;

public final class WrappedInputStream extends FilterInputStream {
    public WrappedInputStream(InputStream in) {
        super(in);
    }
}
