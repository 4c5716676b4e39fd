// Stand-in for kotlin's empty list.
package unnamed;

import java.util.List;

public final class jn0 {
    public static final List X = EmptyListObject.INSTANCE;
}
