// Stand-in for an outside library's executor wrapper.
package unnamed;

import java.util.concurrent.Executor;

public final class BackgroundExecutorWrapper {
    public final Executor executor;

    public BackgroundExecutorWrapper(Executor executor) {
        this.executor = executor;
    }
}
