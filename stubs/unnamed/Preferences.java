// Stand-in for the datastore library's preferences.
package unnamed;

import java.util.Map;

public abstract class Preferences {
    public static Preferences empty() {
        return new MutablePreferences(true);
    }

    public abstract Map<PreferencesKey, Object> asMap();
}
