// Stand-in for the datastore library's mutable preferences.
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class b32 extends a32 {
    private final Map<pc2, Object> map;

    private final boolean frozen;

    public b32(boolean frozen) {
        this(new LinkedHashMap<>(), frozen);
    }

    public b32(Map<pc2, Object> map, boolean frozen) {
        this.map = map;
        this.frozen = frozen;
    }

    public void b() {
        if (frozen) {
            throw new IllegalStateException("These preferences are frozen and can't be changed.");
        }
    }

    public void d(pc2 key, Object value) {
        b();
        map.put(key, value);
    }

    @Override
    public Map<pc2, Object> a() {
        return Collections.unmodifiableMap(map);
    }
}
