/*
 * Walks the reverse, transition and audio temp refs in that order and deletes each listed path.
 */
package unnamed;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Ref;

/** Deletes the temp files listed in the export's temp refs. */
public final class TempFileCleanup implements Runnable {
    private final Ref.ObjectRef[] tempRefs;

    public TempFileCleanup(Ref.ObjectRef reverseTempRef, Ref.ObjectRef transitionTempRef, Ref.ObjectRef audioTempRef, int kind) {
        this.tempRefs = new Ref.ObjectRef[]{reverseTempRef, transitionTempRef, audioTempRef};
    }

    @Override
    public void run() {
        for (Ref.ObjectRef ref : tempRefs) {
            // Each ref's element is read as a list of path strings; File.delete returns false for
            // a file that is already gone, so a repeated run does nothing further for it.
            for (Object path : (List) ref.element) {
                new File((String) path).delete();
            }
        }
    }
}
