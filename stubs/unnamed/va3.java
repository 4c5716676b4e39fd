// Stand-in for the datastore library's output stream over another stream.
package unnamed;

import java.io.FilterOutputStream;
import java.io.OutputStream;

public final class va3 extends FilterOutputStream {
    public va3(OutputStream out) {
        super(out);
    }
}
