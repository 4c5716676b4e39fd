// Stand-in for the camera library's output configuration of a given kind.
package unnamed;

import android.util.Size;

import java.util.List;

public final class KindOutputConfig extends OutputConfig {
    public final OutputKind kind;

    public KindOutputConfig(Size size, int id, String label, OutputKind kind,
            OutputMainConfig config, OutputPreConfig preConfig, OutputPostConfig postConfig,
            OutputFinalConfig finalConfig, List extras) {
        super(size, id, label, config, preConfig, postConfig, finalConfig, extras);
        this.kind = kind;
    }
}
