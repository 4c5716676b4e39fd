// Stand-in for the datastore library's registry factory.
package unnamed;

public interface RegistryFactory {
    Registry createRegistry(DataStoreScope scope, RegistryConfig config);
}
