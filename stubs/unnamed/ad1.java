// Stand-in for the datastore library's coroutine scope.
package unnamed;

public final class ad1 {
    public static final ad1 l = new ad1();
}
