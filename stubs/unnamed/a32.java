// Stand-in for the datastore library's preferences.
package unnamed;

import java.util.Map;

public abstract class a32 {
    public static a32 e() {
        return new b32(true);
    }

    public abstract Map<pc2, Object> a();
}
