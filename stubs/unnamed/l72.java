// Stand-in for the camera library's output configuration of a given kind.
package unnamed;

import android.util.Size;

import java.util.List;

public final class l72 extends n72 {
    public final ls1 kind;

    public l72(Size size, int id, String label, ls1 kind, p72 config, o72 preConfig, q72 postConfig,
               r72 finalConfig, List extras) {
        super(size, id, label, config, preConfig, postConfig, finalConfig, extras);
        this.kind = kind;
    }
}
