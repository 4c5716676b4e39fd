// Stand-in for the datastore library's key-value pair.
package unnamed;

public final class PreferencesPair {
}
