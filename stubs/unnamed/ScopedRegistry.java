// Stand-in for the datastore library's registry.
package unnamed;

public final class ScopedRegistry implements Registry {
    public final DataStoreScope scope;

    public final RegistryConfig config;

    public ScopedRegistry(DataStoreScope scope, RegistryConfig config) {
        this.scope = scope;
        this.config = config;
    }
}
