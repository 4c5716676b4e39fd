// Stand-in for kotlin's empty map.
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class kn0 {
    public static final Map X = Collections.emptyMap();
}
