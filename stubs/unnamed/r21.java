// Stand-in for kotlin's exhausted when.
package unnamed;

import kotlin.NoWhenBranchMatchedException;

public final class r21 {
    public static void f() {
        throw new NoWhenBranchMatchedException();
    }
}
