// Stand-in for the datastore library's coroutine scope.
package unnamed;

public final class DataStoreScope {
    public static final DataStoreScope DEFAULT = new DataStoreScope();
}
