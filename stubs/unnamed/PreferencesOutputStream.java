// Stand-in for the datastore library's output stream over another stream.
package unnamed;

import java.io.FilterOutputStream;
import java.io.OutputStream;

public final class PreferencesOutputStream extends FilterOutputStream {
    public PreferencesOutputStream(OutputStream out) {
        super(out);
    }
}
