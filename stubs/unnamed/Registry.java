// Stand-in for the datastore library's registry type.
package unnamed;

public interface Registry {
}
