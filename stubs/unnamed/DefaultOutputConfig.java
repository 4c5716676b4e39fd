// Stand-in for the camera library's output configuration of the default kind.
package unnamed;

import android.util.Size;

import java.util.List;

public final class DefaultOutputConfig extends OutputConfig {
    public DefaultOutputConfig(Size size, int id, String label,
            OutputMainConfig config, OutputPreConfig preConfig, OutputPostConfig postConfig,
            OutputFinalConfig finalConfig, List extras) {
        super(size, id, label, config, preConfig, postConfig, finalConfig, extras);
    }
}
