// Stand-in for the firebase qualified component key.
package unnamed;

import java.util.Objects;

public final class ph2 {
    public final Class qualifier;

    public final Class type;

    public ph2(Class qualifier, Class type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ph2 && ((ph2) other).qualifier == qualifier && ((ph2) other).type == type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(qualifier, type);
    }
}
