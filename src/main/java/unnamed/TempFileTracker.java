/*
 * Callback that receives each temp file path as it is created.
 */
package unnamed;

/** Collects the temp files that an export deletes once it ends. */
public interface TempFileTracker {
    void register(String path);
}
