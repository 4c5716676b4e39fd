// Stand-in for kotlin's string helpers; the work is kotlin-stdlib's.
package unnamed;

import kotlin.text.StringsKt;

public final class StringOps {
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static Long toLongOrNull(String text) {
        return StringsKt.toLongOrNull(text);
    }
}
