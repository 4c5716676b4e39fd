// Stand-in for kotlin's collection conversion.
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public final class d20 {
    public static Set E(Iterable items) {
        Set copy = new LinkedHashSet();
        for (Object item : items) {
            copy.add(item);
        }
        return copy;
    }
}
