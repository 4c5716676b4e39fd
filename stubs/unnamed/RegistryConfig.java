// Stand-in for the datastore library's configuration.
package unnamed;

public final class RegistryConfig {
}
