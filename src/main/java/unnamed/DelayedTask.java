/*
 * Adapts a Runnable into a coroutine event-loop delayed task for the given time: run delegates to
 * it, and toString appends its text.
 */
package unnamed;

import kotlinx.coroutines.EventLoopImplBase;

public final class DelayedTask
        extends EventLoopImplBase.DelayedTask {
    public final Runnable task;

    public DelayedTask(long time, Runnable task) {
        super(time);
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.run();
    }

    @Override
    public final String toString() {
        return super.toString() + this.task;
    }
}
