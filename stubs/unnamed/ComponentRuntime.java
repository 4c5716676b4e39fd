// Stand-in for the firebase component container.
package unnamed;

import java.util.Map;

public final class ComponentRuntime implements ComponentContainer {
    public final Map<Qualified, Object> components;

    public ComponentRuntime(Map<Qualified, Object> components) {
        this.components = components;
    }

    public Object get(Qualified key) {
        return components.get(key);
    }
}
