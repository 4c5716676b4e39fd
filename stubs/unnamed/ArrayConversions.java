// Stand-in for kotlin's array-to-set conversion; the work is kotlin-stdlib's.
package unnamed;

import java.util.Set;

import kotlin.collections.ArraysKt;

public final class ArrayConversions {
    public static Set toSet(Object[] items) {
        return ArraysKt.toSet(items);
    }
}
