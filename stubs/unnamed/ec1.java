// Stand-in for an outside library's executor wrapper.
package unnamed;

import java.util.concurrent.Executor;

public final class ec1 {
    public final Executor executor;

    public ec1(Executor executor) {
        this.executor = executor;
    }
}
