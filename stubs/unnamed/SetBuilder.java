// Stand-in for kotlin's set builder; keeps insertion order.
package unnamed;

import java.util.LinkedHashSet;

public final class SetBuilder extends LinkedHashSet<Object> {
    public SetBuilder(int capacity) {
        super(capacity);
    }
}
