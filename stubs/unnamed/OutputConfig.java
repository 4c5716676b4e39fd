// Stand-in for the camera library's output configuration.
package unnamed;

import android.util.Size;

import java.util.List;

public abstract class OutputConfig {
    public final Size size;

    public final int id;

    public final String label;

    public final OutputMainConfig config;

    public final OutputPreConfig preConfig;

    public final OutputPostConfig postConfig;

    public final OutputFinalConfig finalConfig;

    public final List extras;

    OutputConfig(Size size, int id, String label,
            OutputMainConfig config, OutputPreConfig preConfig, OutputPostConfig postConfig,
            OutputFinalConfig finalConfig, List extras) {
        this.size = size;
        this.id = id;
        this.label = label;
        this.config = config;
        this.preConfig = preConfig;
        this.postConfig = postConfig;
        this.finalConfig = finalConfig;
        this.extras = extras;
    }
}
