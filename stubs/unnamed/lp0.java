// Stand-in for the coroutines library's delayed event-loop task; the work is kotlinx-coroutines'.
package unnamed;

import kotlinx.coroutines.EventLoopImplBase;

public abstract class lp0 extends EventLoopImplBase.DelayedTask {
    public lp0(long nanoTime) {
        super(nanoTime);
    }
}
