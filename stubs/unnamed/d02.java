// Stand-in for an outside library's stream reader.
package unnamed;

import android.net.Uri;

import java.io.IOException;

public interface d02 {
    Object readFirstLine(Uri uri, fb0 input) throws IOException;
}
