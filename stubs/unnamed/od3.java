// Stand-in for the datastore library's default registry provider.
package unnamed;

public interface od3 {
    i82 createDefaultRegistry();
}
