// Stand-in for an outside library's stream reader.
package unnamed;

import android.net.Uri;

import java.io.IOException;

public interface StreamParser {
    Object readFirstLine(Uri uri, WrappedInputStream input) throws IOException;
}
