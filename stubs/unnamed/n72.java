// Stand-in for the camera library's output configuration.
package unnamed;

import android.util.Size;

import java.util.List;

public abstract class n72 {
    public final Size size;

    public final int id;

    public final String label;

    public final p72 config;

    public final o72 preConfig;

    public final q72 postConfig;

    public final r72 finalConfig;

    public final List extras;

    n72(Size size, int id, String label, p72 config, o72 preConfig, q72 postConfig, r72 finalConfig,
        List extras) {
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
