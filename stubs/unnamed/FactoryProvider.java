// Stand-in for an outside library's factory provider.
package unnamed;

public interface FactoryProvider {
    Factory createFactory();
}
