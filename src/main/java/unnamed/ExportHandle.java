/*
 * Wraps the ExportTask, so cancel() runs it directly and synchronously on the caller's thread.
 */
package unnamed;

/** Returned by VideoRenderer.export; cancel() stops the export. */
public final class ExportHandle {
    private final ExportTask cancelTask;

    public ExportHandle(ExportTask cancelTask) {
        this.cancelTask = cancelTask;
    }

    public void cancel() {
        cancelTask.run();
    }
}
