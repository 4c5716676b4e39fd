// Stand-in for the camera library's output configuration of the default kind.
package unnamed;

import android.util.Size;

import java.util.List;

public final class m72 extends n72 {
    public m72(Size size, int id, String label, p72 config, o72 preConfig, q72 postConfig,
               r72 finalConfig, List extras) {
        super(size, id, label, config, preConfig, postConfig, finalConfig, extras);
    }
}
