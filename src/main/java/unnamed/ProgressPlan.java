package unnamed;

import java.io.File;
import java.util.List;

/** Deletes the temp files listed in the export's temp refs. */
public final class ProgressPlan implements Runnable {
    private final Ref[] tempRefs;

    public ProgressPlan(Ref reverseTempRef, Ref transitionTempRef, Ref audioTempRef, int kind) {
        this.tempRefs = new Ref[]{reverseTempRef, transitionTempRef, audioTempRef};
    }

    @Override
    public void run() {
        for (Ref ref : tempRefs) {
            for (Object path : (List) ref.value) {
                new File((String) path).delete();
            }
        }
    }
}
