// Stand-in for the firebase component container.
package unnamed;

import java.util.Map;

public final class ag2 implements e40 {
    public final Map<ph2, Object> components;

    public ag2(Map<ph2, Object> components) {
        this.components = components;
    }

    public Object f(ph2 key) {
        return components.get(key);
    }
}
