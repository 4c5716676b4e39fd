package unnamed;

public final class DelayedTask
        extends lp0 {
    public final j73 task;

    public DelayedTask(long time, j73 task) {
        super(time);
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.run();
    }

    @Override
    public final String toString() {
        // The base string is followed directly by the task, with no separator.
        return super.toString() + this.task;
    }
}
