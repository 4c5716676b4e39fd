// Stand-in for kotlin's list helpers; the work is kotlin-stdlib's.
package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class ListOps {
    public static Object first(List items) {
        return CollectionsKt.first(items);
    }

    public static Object last(List items) {
        return CollectionsKt.last(items);
    }

    public static Object[] copyOf(Collection items) {
        return items.toArray();
    }

    public static List toList(Object[] items) {
        return ArraysKt.toList(items);
    }

    /** Bits 0, 1 and 2 of defaults give the separator ", " and no prefix or postfix. */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix,
                                      CharSequence postfix, Function1 transform, int defaults) {
        return CollectionsKt.joinToString(items,
                (defaults & 1) != 0 ? ", " : separator,
                (defaults & 2) != 0 ? "" : prefix,
                (defaults & 4) != 0 ? "" : postfix,
                -1, "...", transform);
    }
}
