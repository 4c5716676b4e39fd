// Stand-in for the datastore library's default registry provider.
package unnamed;

public interface DefaultRegistryFactory {
    Registry createDefaultRegistry();
}
