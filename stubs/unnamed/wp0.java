// Stand-in for an outside library's executor wrapper.
package unnamed;

import java.util.concurrent.Executor;

public final class wp0 {
    public final Executor executor;

    public wp0(Executor executor) {
        this.executor = executor;
    }
}
