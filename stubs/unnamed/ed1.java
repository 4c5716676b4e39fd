// Stand-in for the datastore library's registry factory.
package unnamed;

public interface ed1 {
    i82 createRegistry(ad1 scope, wc1 config);
}
