// Stand-in for the datastore library's mutable preferences.
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MutablePreferences extends Preferences {
    private final Map<PreferencesKey, Object> map;

    private final boolean frozen;

    public MutablePreferences(boolean frozen) {
        this(new LinkedHashMap<>(), frozen);
    }

    public MutablePreferences(Map<PreferencesKey, Object> map, boolean frozen) {
        this.map = map;
        this.frozen = frozen;
    }

    public void checkNotFrozen() {
        if (frozen) {
            throw new IllegalStateException("These preferences are frozen and can't be changed.");
        }
    }

    public void set(PreferencesKey key, Object value) {
        checkNotFrozen();
        // This stub stores a null value and keeps a Set as given, whereas the datastore library
        // removes the key on null and copies sets.
        map.put(key, value);
    }

    @Override
    public Map<PreferencesKey, Object> asMap() {
        return Collections.unmodifiableMap(map);
    }
}
